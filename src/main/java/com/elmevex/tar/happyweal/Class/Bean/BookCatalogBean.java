package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

/**
 * A chapter of a book. audio and video are paths relative to the media host. Serializable,
 * because chapter lists travel in Intents and DBHelper stores downloaded chapters as serialized
 * objects.
 */
public class BookCatalogBean implements Serializable {
    private String id;
    private String name;
    private String audio;
    private String video;
    private String duration;
    private String info;
    private String bookid;
    /**
     * img, author and bookname are not in the reply: the book detail screen copies them
     * from the book so that a chapter can be played or downloaded on its own.
     */
    private String img;
    private String author;
    private String bookname;
    /**
     * Whether the chapter's summary is unfolded in the catalog.
     */
    private boolean isopen;
    private boolean playing;
    /**
     * Ticked in the download chooser.
     */
    private boolean choose;
    private boolean downloading;
    /**
     * Path of the downloaded audio file; null while the chapter is not downloaded.
     */
    private String localAudioUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }
}
