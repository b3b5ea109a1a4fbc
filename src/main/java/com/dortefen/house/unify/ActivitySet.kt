package com.dortefen.house.unify

import android.app.Activity

/**
 * Methods without InstanceOf match only the exact runtime class. The InstanceOf variants also
 * match subclasses and interfaces. Their name-based forms load the class and throw
 * ClassNotFoundException if it cannot be found.
 */
interface ActivitySet {

    val activities: Set<Activity>

    /**
     * 根据 Activity 的类对象获取 Activity 集合
     */
    fun <T : Activity> getActivities(clazz: Class<T>): Set<T>

    /**
     * 根据 Activity 的类名获取 Activity 集合
     */
    fun getActivities(name: String): Set<Activity>

    /**
     * 根据 Activity 的类对象获取 Activity 集合
     */
    fun <T> getActivitiesInstanceOf(clazz: Class<T>): Set<T>

    /**
     * 根据 Activity 的类名获取 Activity 集合
     */
    @Throws(ClassNotFoundException::class)
    fun getActivitiesInstanceOf(name: String): Set<Any>

    /**
     * Counts every tracked activity, regardless of type.
     */
    val activityCount: Int

    /**
     * 根据 Activity 的类对象获取 Activity 的数量
     */
    fun getActivityCount(clazz: Class<out Activity>): Int

    /**
     * 根据 Activity 的类名获取 Activity 的数量
     */
    fun getActivityCount(name: String): Int

    /**
     * 根据 Activity 的类对象获取 Activity 的数量
     */
    fun getActivityCountInstanceOf(clazz: Class<*>): Int

    /**
     * 根据 Activity 的类名获取 Activity 的数量
     */
    @Throws(ClassNotFoundException::class)
    fun getActivityCountInstanceOf(name: String): Int

    /**
     * 获取当前正在交互的 Activity 对象
     */
    val current: Activity?

    /**
     * 根据 Activity 的类对象匹配是否包含 Activity
     */
    fun hasActivity(clazz: Class<out Activity>): Boolean

    /**
     * 根据 Activity 的类名匹配是否包含 Activity
     */
    fun hasActivity(name: String): Boolean

    /**
     * 根据 Activity 的类对象匹配是否包含 Activity
     */
    fun hasActivityInstanceOf(clazz: Class<*>): Boolean

    /**
     * 根据 Activity 的类名匹配是否包含 Activity
     */
    @Throws(ClassNotFoundException::class)
    fun hasActivityInstanceOf(name: String): Boolean
}
