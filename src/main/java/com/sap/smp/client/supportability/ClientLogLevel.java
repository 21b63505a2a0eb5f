package com.sap.smp.client.supportability;

/**
 * Log levels ordered by grade: an entry of one level passes a logger whose level has the same or a
 * higher grade, so OFF lets nothing through and ALL everything.
 */
public enum ClientLogLevel {
	OFF(0), FATAL(1), ERROR(2), WARNING(3), INFO(4), DEBUG(5), ALL(6);

	private final int grade;

	ClientLogLevel(int grade) {
		this.grade = grade;
	}

	public int getGrade() {
		return grade;
	}

	/**
	 * Whether entries of this level pass a logger set to the given level.
	 */
	public boolean isEnabled(ClientLogLevel loggerLevel) {
		return loggerLevel != null && grade <= loggerLevel.getGrade();
	}
}
