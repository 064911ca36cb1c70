package com.mellanex.yc.utils;

import com.alibaba.fastjson.JSON;

/**
 * Beans to JSON text and back, through fastjson (bean properties by their getters and setters).
 */
public class FastJsonUtil {

	public static String objectToString(Object object) {
		return JSON.toJSONString(object);
	}

	public static <T> T stringToObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
