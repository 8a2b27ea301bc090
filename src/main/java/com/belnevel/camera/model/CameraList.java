package com.belnevel.camera.model;

import java.util.ArrayList;

/**
 * Camera List object, store registered cameras which are added by user manually or automatically 
 * store current selected camera, which tells the application which camera takes to do streaming 
 * and MJPEG Snapshot grab
 */
public class CameraList
{
	/**
	 * Camera List instance
	 */
	public static CameraList _instance = null;
	
	/**
	 * Allocate only one CameraList object for the whole application
	 * @return CameraList instance
	 */
	public static CameraList getInstance()
	{
		if(_instance == null)
			_instance = new CameraList();
		return _instance;
	}

	/**
	 * Maximum number of registered cameras
	 */
	public static final int MAX_CAMERA_NUMBERS = 8;
	
	/**
	 * List saving all registered cameras
	 */
	public ArrayList<CPPCamera> _cameraList;
	
	/**
	 * Camera List Constructor
	 */
	public CameraList()
	{
		_cameraList = new ArrayList<CPPCamera>();
	}
	
	/**
	 * Get registered camera Object by specified index 
	 * @param index specified index to find camera at
	 * @return CPP Camera Object
	 */
	public CPPCamera getCameraAt(int index)
	{
		if(_cameraList == null)
			return null;
		
		// An index out of range gives null instead of throwing.
		try
		{
			return _cameraList.get(index);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Get registered camera Object by specified uuid(MAC address) 
	 * @param uuid specified uuid(MAC address) to find camera at
	 * @return CPP Camera Object
	 */
	public CPPCamera getCameraById(String uuid)
	{
		if(_cameraList == null)
			return null;
		try
		{
			for(CPPCamera camera : _cameraList)
			{
				// The match is case-sensitive, unlike isCameraPresent and deleteCameraFromList. A
				// null uuid throws inside the try, and the method returns null.
				if(uuid.equals(camera.id))
				{
					return camera;
				}
				
			}
		}catch(Exception e)
		{}
		
		return null;
	}
	
	public void addCameraToList(CPPCamera camera)
	{
		// Duplicates are detected by case-insensitive id. A null camera throws
		// NullPointerException.
		if(isCameraPresent(camera.id) == false)
		{
			_cameraList.add(camera);
		}
	}
	
	/**
	 * Get Selected camera object
	 * @return current selected camera object
	 */
	public CPPCamera getSelectCamera()
	{
		return selectCamera;
	}
	
	/**
	 * Set current working camera object
	 * @param camera current working camera
	 */
	public void setSelectCamera(CPPCamera camera)
	{
		this.selectCamera = camera;
	}
	
	/**
	 * Set select camera by specified uuid(MAC address)
	 * @param uuid specified uuid(MAC address) to find camera at
	 */
	public void setSelectCameraById(String uuid)
	{
		if(_cameraList == null)
			return;
		
		try
		{
			// The loop does not stop at a match, so the last matching camera is selected. With no
			// match, the selection is unchanged.
			for(CPPCamera camera : _cameraList)
			{
				if(uuid.equals(camera.id))
				{
					selectCamera = camera;
				}
				
			}
		}catch(Exception e)
		{}
	}
	
	/**
	 * Get registered camera list object
	 * @return registered camera list
	 */
	public ArrayList<CPPCamera> getCameraList()
	{
		// Returns the live list, so changes by the caller affect the shared instance.
		return _cameraList;
	}
	
	/**
	 * Clear all camera object from registered list
	 */
	public void clearCameraList()
	{
		// selectCamera is left as it was, even if it pointed into the cleared list.
		if(_cameraList != null)
			_cameraList.clear();
	}
	/**
	 * Delete camera object from camera list
	 */
	public void deleteCameraFromList(String uuid)
	{
		for(CPPCamera camera : _cameraList)
		{
			if(camera.id.equalsIgnoreCase(uuid))
			{
				// Removing inside the for-each only works because break follows at once.
				// Continuing the loop would throw ConcurrentModificationException.
				_cameraList.remove(camera);
				break;
			}
		}
	}
	public boolean isCameraPresent(String uuid)
	{
		for(CPPCamera camera : _cameraList)
		{
			if(camera.id.equalsIgnoreCase(uuid))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Current selected camera
	 */
	public CPPCamera selectCamera = null;
}
