/*
 * Copies properties between objects by reflection. Each source getX method is paired with the
 * target's setX of the same suffix, found by name through findMethod. copyGetters and
 * copyGettersExcept scan all public methods, including inherited ones, and honour an exclusion
 * list. copyDeclaredGetters scans only the methods each class declares itself and copies only the
 * names that are listed. Null values and empty collections are never copied, so the target keeps
 * its existing value, and reflection failures propagate to the caller.
 */
package com.dortefen.house.unify.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanCopier {

    public static void copyGetters(Object src, Object trg) throws Exception {
        copyGettersExcept(src, trg, null);
    }

    /**
     * 获取原对象的所有getter方法来将该对象的值拷贝给目标对象;如果目标对象不存在对应的setter，则直接跳过执行下个拷贝过程
     *
     * @param src      原对象
     * @param trg      目标对象
     * @param execpArr 例外属性列表
     * @throws Exception 反射调用失败时抛出
     */
    public static void copyGettersExcept(Object src, Object trg, String[] execpArr)
            throws Exception {
        List list = null;
        if (execpArr != null && execpArr.length > 0) {
            list = Arrays.asList(execpArr);
        }

        Method[] methodArr = src.getClass().getMethods();
        Method[] trgMethodArr = trg.getClass().getMethods();
        for (int i = 0; i < methodArr.length; i++) {
            String methodName = methodArr[i].getName();
            // Example: getUserName has the suffix "UserName" and is excluded when the list holds
            // "username", because the whole suffix is lowercased. getClass also passes this check
            // and is skipped only when the target has no setClass.
            if (!methodName.startsWith("get") || methodName.length() <= 3
                    || (list != null && list.contains(methodName.substring(3)
                    .toLowerCase()))) {
                continue;
            }
            // The match is by name only, so the first overload found wins; a parameter type
            // mismatch makes invoke throw IllegalArgumentException.
            Method trgMethod = findMethod(trgMethodArr, "set"
                    + methodName.substring(3));

            if (trgMethod == null) {
                continue;
            }

            Object srcValue = methodArr[i].invoke(src);
            // Skipping null values and empty collections means the source never clears a value the
            // target already has.
            if (srcValue == null
                    || (srcValue instanceof Collection && ((Collection) srcValue)
                    .size() <= 0)) {
                continue;
            }
            trgMethod.invoke(trg, srcValue);
        }
    }

    /**
     * 采用对象自身声明的getXXX、setXXX方法把值从srcObj拷贝到trgObj
     *
     * @param srcObj    源object
     * @param trgObj    目标object
     * @param inferList 需要复制的属性名名称
     * @throws Exception 反射调用失败时抛出
     */
    public static void copyDeclaredGetters(Object srcObj, Object trgObj,
                                           String[] inferList) throws Exception {
        // A null or empty inferList copies nothing.
        if (inferList != null && inferList.length > 0) {
            Method[] methodArr = srcObj.getClass().getDeclaredMethods();
            Method[] trgMethodArr = trgObj.getClass().getDeclaredMethods();
            List list = Arrays.asList(inferList);
            for (int i = 0; i < methodArr.length; i++) {
                String methodName = methodArr[i].getName();
                if (!methodName.startsWith("get") || methodName.length() <= 3){
                    continue;
                }

                // Example: getUserName gives "UserName", then "userName". Only the first letter is
                // lowered here, unlike the exclusion check in copyGettersExcept, which lowercases
                // the whole suffix.
                String infer = methodName.substring(3);
                infer = infer.substring(0, 1).toLowerCase()
                        + infer.substring(1);

                if (!list.contains(infer)){
                    continue;
                }

                Method trgMethod = findMethod(trgMethodArr, "set"
                        + methodName.substring(3));
                if (trgMethod == null){
                    continue;
                }

                Object trgValue = methodArr[i].invoke(srcObj);
                if (trgValue != null){
                    if(trgValue instanceof Collection && ((Collection) trgValue).size() <= 0){
                        continue;
                    }
                    trgMethod.invoke(trgObj, trgValue);
                }

            }
        }
    }

    /**
     * 查找method是否存在
     *
     * @param methodArr  methods列表
     * @param methodName 查找的方法名
     * @return 找到的方法，不存在时返回null
     */
    public static Method findMethod(Method[] methodArr, String methodName) {
        // This is a linear scan by name only, so the first match in array order is returned, and
        // the order returned by getMethods is unspecified.
        for (int i = 0; i < methodArr.length; i++) {
            if (methodArr[i].getName().equals(methodName)) {
                return methodArr[i];
            }
        }
        return null;
    }


}
