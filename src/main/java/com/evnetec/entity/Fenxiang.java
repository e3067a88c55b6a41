/*
 * Immutable value for one share-dialog entry: the constructor sets all seven fields and only
 * getters follow, so changing an entry means building a new object.
 */
package com.evnetec.entity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹窗的一项: 分享的图片、标题、内容、链接和平台(收藏时平台为 null, 链接为收藏接口),
 * 以及弹窗中显示的文字和图标
 */
public class Fenxiang {
    private String images;
    private String name;
    private String contn;
    private String url;
    private SHARE_MEDIA media;
    private String classx;
    private int classximg;

    /**
     * Arguments are stored as given, with no checks, so any of the references may be null; images,
     * name, contn, url and media describe what is shared, while classx and classximg are only for
     * display.
     */
    public Fenxiang(String images, String name, String contn, String url, SHARE_MEDIA media, String classx, int classximg) {
        this.images = images;
        this.name = name;
        this.contn = contn;
        this.url = url;
        this.media = media;
        this.classx = classx;
        this.classximg = classximg;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getContn() {
        return contn;
    }

    public String getUrl() {
        return url;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    public String getClassx() {
        return classx;
    }

    public int getClassximg() {
        return classximg;
    }
}
