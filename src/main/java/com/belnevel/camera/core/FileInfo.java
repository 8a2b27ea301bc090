/*
 * Pairs a raw byte file name with its size; compareTo treats every pair as equal, so sorting keeps
 * the existing order.
 */
package com.belnevel.camera.core;

public class FileInfo implements Comparable<FileInfo>//文件信息类
{
	   public FileInfo(byte[] fileName, int fileSize)//构造函数
	   {
	         this.fileName = fileName;
	         this.fileSize = fileSize;
	   }
	   public int fileSize;//文件尺寸 
	   public byte[] fileName;//文件名称
	   @Override
	   public int compareTo(FileInfo o) {
		      return 0;
		   }
}
