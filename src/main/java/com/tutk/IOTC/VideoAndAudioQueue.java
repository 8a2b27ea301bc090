/*
 * A FIFO of MediaInfo items that keeps a count, mSize, beside the list. Each method changes both
 * under the instance lock, so getCount matches the list only while callers use these methods.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class VideoAndAudioQueue{
    public  volatile int mSize = 0;//元素个数

    public  volatile LinkedList<MediaInfo> listData = new LinkedList<MediaInfo>();

    public VideoAndAudioQueue()
    {
    }

    /**
     * 添加元素到队尾
     * @param elem 插入的元素
     */
    public synchronized void addLast(MediaInfo elem)  {
        listData.addLast(elem);
        mSize++;
    }

    public synchronized int getCount(){
        return mSize;
    }

    /**
     * 移除队头元素
     * @return 返回移除的元素
     */
    public synchronized MediaInfo removeHead(){
        // Returns null on an empty queue, so removeFirst is never called on an empty list.
        if(mSize == 0){
            return null;
        }
        MediaInfo elem = listData.removeFirst();
        mSize--;
        return elem;
    }

    public synchronized void removeAll(){

        if (!listData.isEmpty())
        {
            listData.clear();
        }

        mSize=0;
    }

}
