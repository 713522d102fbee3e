package com.obnobex.theholyprayers_malayalam.Notes;

/**
 * One note as stored under the "hnote" node; createdDate holds yyyyMMddHHmmss digits.
 */
public class Note {
	private String noteText;
	private long createdDate;

	/**
	 * Firebase getValue(Note.class) needs this no-argument constructor and the setters to map a
	 * child.
	 */
	public Note() {
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
}
