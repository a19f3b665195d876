/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): one track of
 * the play list, as the app fills it from a book chapter. The player sets the duration once the
 * track is loaded.
 */
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;
    private long duration;

    public String getSongId() { return songId; }

    public void setSongId(String songId) { this.songId = songId; }

    public String getSongName() { return songName; }

    public void setSongName(String songName) { this.songName = songName; }

    public String getSongUrl() { return songUrl; }

    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }

    public String getSongCover() { return songCover; }

    public void setSongCover(String songCover) { this.songCover = songCover; }

    public String getArtist() { return artist; }

    public void setArtist(String artist) { this.artist = artist; }

    /** Length in milliseconds; 0 until the player has loaded the track. */
    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }
}
