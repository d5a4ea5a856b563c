package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an OutputStream and reports bytes written to every registered monitor as UP flow.
 */
public final class FlowAccumulatorOutputStream extends FilterOutputStream {
	private List<RawFlowMonitor> mRawFlowMonitors;
	private String TAG = FlowAccumulatorOutputStream.class.getSimpleName();
	private FlowRegister DEFAULT_MONITOR = null;
	
	public FlowAccumulatorOutputStream(OutputStream out) {
		super(out);
	}
	
	/**
	 * add a raw monitor data observer
	 * 
	 * @param monitor
	 * @see RawFlowMonitor
	 */
	public void addRawFlowMonitor(RawFlowMonitor monitor) {
		// The list is created on first add; with no monitors, the write paths report nothing.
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
	public void write(byte[] buffer, int offset, int count) throws IOException {
		// write to the wrapped stream directly so the bytes are not counted again by write(int)
		out.write(buffer, offset, count);
		// Flow is reported only after the wrapped write returns. If it throws, nothing is counted.
		if(count < 0)
			return;
		
		// monitor flow
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.UP, count);
			}
		}
	}
	
	@Override
	public void write(byte[] buffer) throws IOException {
		// write to the wrapped stream directly so the bytes are not counted again by write(byte[], int, int)
		out.write(buffer);
		if(buffer == null || buffer.length < 0)
			return;
		
		// monitor flow
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.UP, buffer.length);
			}
		}
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		// Forwards the one byte to the wrapped stream, then reports 1 byte of UP flow once that
		// call succeeds.
		super.write(oneByte);
		
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor m : mRawFlowMonitors) {
				m.onOccurFlow(RawFlowType.UP, 1);
			}
		}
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
