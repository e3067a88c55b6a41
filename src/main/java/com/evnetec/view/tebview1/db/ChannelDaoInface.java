package com.evnetec.view.tebview1.db;

import android.content.ContentValues;

import com.evnetec.view.tebview1.entity.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 新闻频道表中CRUD操作接口
 */
public interface ChannelDaoInface {
    /**
     * 添加数据至频道表
     * @param channelItem 频道数据
     * @return 是否成功
     */
    public boolean addCache(ChannelItem channelItem);

    /**
     * 查询缓存数据列表
     * @return List<Map<String,String>>
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    /**
     * 查询缓存
     * @param selection 条件语句
     * @param selectionArgs 条件参数
     * @return Map<String,String> 获取指定条件的一条缓存
     */
    public Map<String, String> viewCache(String selection, String[] selectionArgs);


    /**
     * 删除缓存
     * @param selection 条件语句
     * @param selectionArgs 条件参数
     * @return boolean
     */
    public boolean deleteCache(String selection, String[] selectionArgs);

    /**
     * 删除新闻频道表中的所有数据
     */
    public void clearFeedTable();

    /**
     * 更新新闻频道信息
     * @param values 新闻频道的更新信息
     * @param selection 条件语句
     * @param selectionArgs 条件参数
     * @return 是否成功
     */
    public boolean updateCache(ContentValues values, String selection, String[] selectionArgs);
}
