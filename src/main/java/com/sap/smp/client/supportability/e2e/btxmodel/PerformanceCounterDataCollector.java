/*
 * Carries one sample of performance counter readings for a transaction step, all held as unparsed
 * text except the sampling interval. Four values, committed memory, total processor time and the
 * start and stop timer stamps, are required elements and are set together by the constructor. The
 * process counters are optional and are written only after their setters supply non-null text.
 */
package com.sap.smp.client.supportability.e2e.btxmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PerformanceCounterDataCollector")

public class PerformanceCounterDataCollector {

	@Element(name = "Memory_Committed_Bytes", required = true)
	protected String memoryCommittedBytes;

	@Element(name ="IE_Private_Bytes", required = false)
	protected String iePrivateBytes;

	@Element(name ="IE_Processor_Time", required = false)
	protected String ieProcessorTime;

	@Element(name ="IE_Virtual_Bytes", required = false)
	protected String ieVirtualBytes;

	@Element(name ="IE_Workingset", required = false)
	protected String ieWorkingset;

	@Element(name ="Total_Processor_Time", required = true)
	protected String totalProcessorTime;

	/**
	 * A primitive short defaults to 0 and can never be null, so this element is written even when
	 * no interval was set; values above 32767 ms cannot be held.
	 */
	@Element(name ="Performance_Interval_ms", required = false)
	protected short performanceIntervalMs;

	/**
	 * Timestamp timer when tracing started
	 */
	@Element(name ="Timer_start", required = true)
	protected String timerStart;

	/**
	 * Timestamp timer when tracing stopped
	 */
	@Element(name = "Timer_stop", required = true)
	protected String timerStop;

	/**
	 * Takes the timer start first and the timer stop last, with the two counters between, so
	 * callers must pass arguments in this order.
	 */
	public PerformanceCounterDataCollector(String argTimerStart, String argMemoryCommittedBytes,String argTotalProcessorTime,String argTimerStop)

	{
		this.timerStart = argTimerStart;
		this.memoryCommittedBytes=argMemoryCommittedBytes;
		this.totalProcessorTime=argTotalProcessorTime;
		this.timerStop=argTimerStop;
	}


	public String getIEPrivateBytes(){
		return iePrivateBytes;
	}

	public String getIEProcessorTime(){
		return ieProcessorTime;
	}

	public String getIEVirtualBytes(){
		return ieVirtualBytes;
	}

	public String getIEWorkingset(){
		return ieWorkingset;
	}

	public String getMemoryCommittedBytes(){
		return memoryCommittedBytes;
	}

	public short getPerformanceIntervalMs(){
		return performanceIntervalMs;
	}
	public String getTimerStart() {
		return timerStart;
	}

	public String getTimerStop(){
		return timerStop;
	}

	public String getTotalProcessorTime(){
		return totalProcessorTime;
	}

	public void setIEPrivateBytes(String iePrivateBytes){
		this.iePrivateBytes=iePrivateBytes;
	}

	public void setIEProcessorTime(String ieProcessorTime){
		this.ieProcessorTime=ieProcessorTime;
	}

	public void setIEVirtualBytes(String ieVirtualBytes){
		this.ieVirtualBytes=ieVirtualBytes;
	}

	public void setIEWorkingset(String ieWorkingset){
		this.ieWorkingset=ieWorkingset;
	}

	public void setMemoryCommittedBytes(String memoryCommittedBytes){
		this.memoryCommittedBytes=memoryCommittedBytes;
	}

	/**
	 * No check on the value; a negative interval is stored as given.
	 */
	public void setPerformanceIntervalMs(short performanceIntervalMs){
		this.performanceIntervalMs=performanceIntervalMs;
	}

	public void setTimerStart(String argTimerStart) {
		this.timerStart = argTimerStart;
	}

	public void setTimerStop(String timerStop) {
		this.timerStop = timerStop;
	}
	public void setTotalProcessorTime(String totalProcessorTime) {

		this.totalProcessorTime = totalProcessorTime;

	}

}
