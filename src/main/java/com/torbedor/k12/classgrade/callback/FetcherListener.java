package com.torbedor.k12.classgrade.callback;

/**
 * 数据抓取成功或者失败的回调接口
 * @param <T> 成功时回调的数据类型
 */
public interface FetcherListener<T> {

    /**
     * 失败时回调
     * @param errCode 错误码
     * @param msg 错误信息
     */
    public void onFetchFail(int errCode, String msg);

    /**
     * 成功时回调
     * @param data 数据
     * @param isCache 此数据是否是缓存数据(true：表示是从本地的缓存数据，false：表示这是网络请求回来的最新数据)
     */
    public void onFetchSuccess(T data, boolean isCache);

}
