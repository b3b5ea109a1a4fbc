/*
 * Base ViewModel for paged lists: subclasses supply the data source and the item bindings, items
 * is built from the source through a transformer on first access, and the source is terminated
 * when the ViewModel is cleared.
 */
package com.rentafen.android.decorate.common.viewmodel

import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import com.rentafen.android.decorate.common.ktx.mapDefaults
import com.rentafen.android.decorate.common.paging.DataSourceTransformer
import com.rentafen.android.decorate.common.paging.PagedDataSource
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

/**
 * 分页数据视图模型
 *
 */
abstract class PagedDataSourceViewModel<T : PagedDataSource<*>> : ViewModel() {

    /**
     * 分页数据源
     */
    val source by lazy {
        createPagedDataSource()
    }

    /**
     * 分配 模型数据到视图
     */
    val items: ObservableList<Any> by lazy {
        createDataSourceTransformer().transform(source)
    }

    /**
     * 视图数据绑定接口
     */
    val onItemBind = OnItemBindClass<Any>()

    init {
        // Called from the base constructor, so subclass properties are not yet initialized inside
        // onMapBindClass; the defaults are applied after the subclass mappings.
        onMapBindClass(onItemBind)
        onItemBind.mapDefaults()
    }

    /**
     * 创建数据源转换器
     */
    open fun createDataSourceTransformer() = DataSourceTransformer<T>()

    /**
     * 创建分页源
     */
    abstract fun createPagedDataSource(): T

    /**
     * 定义[onItemBind] 模型视图数据绑定规则
     */
    abstract fun onMapBindClass(onItemBind: OnItemBindClass<Any>)

    override fun onCleared() {
        super.onCleared()
        source.terminate()
    }
}
