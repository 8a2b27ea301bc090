/*
 * Requests the selected camera's SD card file list when constructed and turns notifier events into
 * updates on the download fragment. Event 11 passes an integer progress, event 12 dismisses the
 * dialog, and event 61727 carries a byte packet that is parsed into FileInfo records. Parsed
 * records build up in the shared list, which is handed to the fragment on the UI thread. These
 * events arrive only between registerNotifier and unregisterNotifier.
 */
package com.belnevel.camera.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnevel.camera.core.FileInfo;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentSDFileDownLoad;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

public class SDFileDownloadController implements AdapterView.OnItemClickListener, IEventListener
{
	/**
	 * Each 61727 event appends its records here and nothing in this class clears the list, so
	 * repeated replies accumulate.
	 */
	public List<FileInfo> list = new ArrayList<FileInfo>();
	public FragmentSDFileDownLoad _FragmentSDFileDownLoad;

	public SDFileDownloadController(FragmentSDFileDownLoad fragmentSDFileDownLoad)
	{
		_FragmentSDFileDownLoad = fragmentSDFileDownLoad;
		CameraList.getInstance().selectCamera.getSDFileList();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public int eventNotify(int noti_Index, Object obj)
	{
		switch (noti_Index)
		{
		case 11:
			int progress = (Integer) obj;
			_FragmentSDFileDownLoad.setProgress(progress);
			break;
		case 12:
			_FragmentSDFileDownLoad.dismissDialog();
			break;
		case 61727:
			byte[] data = (byte[]) obj;

			// first int: number of records; negative means no SD card
			int count = data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : 0;
			// A scratch buffer reused for each record's leading 4-byte index.
			byte size[] = new byte[4];

			if (count > 0)
			{
				// only read as many records as the packet actually holds
				int available = data.length >= 8 ? (data.length - 8) / 84 : 0;
				// Example: a count of 5 in a 176-byte packet gives available (176-8)/84 = 2, so
				// only two records are read and every copy stays inside the array.
				if (count > available)
				{
					count = available;
				}
				if (count > 0)
				{
					Packet.byteArrayToInt_Little(data, 4);
				}

				// records follow the 8-byte header with a fixed stride of 84 bytes
				for (int k = 0; k < count; k++)
				{
					// Record k starts at 8 + 84k and holds a 4-byte index, 24 name bytes, 20
					// bytes, 32 bytes and a 4-byte little-endian value: 4+24+20+32+4 = 84.
					int cursor = k * 84 + 8;
					size[0] = data[cursor++];
					size[1] = data[cursor++];
					size[2] = data[cursor++];
					size[3] = data[cursor++];

					int index = Packet.byteArrayToInt_Little(size, 0);

					byte[] ftp_name = new byte[24];
					System.arraycopy(data, cursor, ftp_name, 0, 24);
					cursor += 24;

					byte[] url = new byte[20];
					System.arraycopy(data, cursor, url, 0, 20);
					cursor += 20;

					byte[] owner = new byte[32];
					System.arraycopy(data, cursor, owner, 0, 32);
					cursor += 32;

					int live = Packet.byteArrayToInt_Little(data, cursor);
					// Only the name bytes and the final value are kept in the FileInfo.
					list.add(new FileInfo(ftp_name, live));
					
					// An update is posted once per record, each time with the same growing list.
					_FragmentSDFileDownLoad.getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							_FragmentSDFileDownLoad.updateList(list);
						}
					});
				}

			}
			else
			{
				// A count of -1 shows "No SDCard" and 0 shows "No Files", including packets
				// shorter than 4 bytes. Other negative counts show nothing.
				if (count == -1)
				{
					Toast.makeText(_FragmentSDFileDownLoad.getActivity(), "No SDCard", Toast.LENGTH_SHORT).show();
				}
				else if (count == 0)
				{
					Toast.makeText(_FragmentSDFileDownLoad.getActivity(), "No Files", Toast.LENGTH_SHORT).show();
				}
			}
			return 0;
		}

		return 0;
	}

	public void registerNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}
}
