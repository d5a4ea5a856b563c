/*
 * Wraps an InputStream so every byte read or skipped is reported as DOWN flow to each registered
 * RawFlowMonitor. The monitor list is created on the first addRawFlowMonitor call, and with no
 * monitors the stream just passes data through. The one-byte read reports 1, the array read
 * reports the count returned and read(byte[]) goes through the array read so those bytes are
 * reported once. End of stream is returned without any report.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class FlowAccumulatorInputStream extends FilterInputStream {
	private List<RawFlowMonitor> mRawFlowMonitors;
	private String TAG = FlowAccumulatorInputStream.class.getSimpleName();
	private FlowRegister DEFAULT_MONITOR = null;
	
	public FlowAccumulatorInputStream(InputStream in) {
		super(in);
	}
	
	/**
	 * add a raw monitor data observer
	 * 
	 * @param monitor
	 * @see RawFlowMonitor
	 */
	public void addRawFlowMonitor(RawFlowMonitor monitor) {
		// The list is created only on the first registration, starting with capacity 3.
		if(this.mRawFlowMonitors == null) {
			mRawFlowMonitors = new ArrayList<RawFlowMonitor>(3);
		}
		
		mRawFlowMonitors.add(monitor);
	}
	
	public void removeRawFlowMonitor(RawFlowMonitor monitor) {
		if(mRawFlowMonitors != null) {
			mRawFlowMonitors.remove(monitor);
		}
	}
	
	@Override
	public int read() throws IOException {
		int result = super.read();
		
		// End of stream (-1) returns before reporting, so monitors never receive a negative count.
		if(result < 0)
			return result;
		
		// monitor flow
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.DOWN, 1);
			}
		}
		
		return result;
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		
		int result = super.read(buffer, byteOffset, byteCount);
		if(result < 0)
			return result;
		
		// monitor flow
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.DOWN, result);
			}
		}
		return result;
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		// Routes through the three-argument read, where the bytes are reported, so they are
		// counted once.
		return read(buffer, 0, buffer.length);
	}
	
	@Override
	public long skip(long byteCount) throws IOException {
		long result = super.skip(byteCount);
		// Skipped bytes are reported as DOWN flow just like bytes read.
		if(result < 0)
			return result;
		
		// monitor flow
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.DOWN, (int) result);
			}
		}
		return result;
	}
	
	@Override
	protected void finalize() throws Throwable {
		if(DEFAULT_MONITOR != null)
			DEFAULT_MONITOR.stopTimer();
		super.finalize();
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		DLog.d(TAG, "close the stream");
	}
}
