package app.actions

import com.syrino.android.features.profile.models.LocationLoader

/**
 * 地点加载动作
 * 通过 [LocationLoader.fetchNext] 加载下一批数据。
 *
 * @param loader 地点加载器
 */
suspend fun fetchLocation(loader: LocationLoader) = loader.fetchNext()
