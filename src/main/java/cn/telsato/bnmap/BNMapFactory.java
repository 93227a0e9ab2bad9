/*
 * Hands out map engines from one lazily created shared factory; each getter returns a fresh
 * engine, Baidu by default, or any class named at runtime.
 */
package cn.telsato.bnmap;

import cn.telsato.bnmap.impl.BNBaiduMap;
import cn.telsato.bnmap.impl.BNGoogleMap;
import cn.telsato.bnmap.impl.BNMap;

// 单例模式 BNMap工厂类 
public class BNMapFactory {
	
	private static BNMapFactory bnMapFactory;	
	private BNMapFactory(){}
	public static BNMapFactory getInstance(){
		if(bnMapFactory==null){
			bnMapFactory = new BNMapFactory();
		}
		return bnMapFactory;
	}
	/**
	 * 获取默认生产BNMap实例的方法
	 * @return
	 */
	public BNMap getDefaultMap() {
		return new BNBaiduMap();
	}
	
	/**
	 * 获取指定生产BNMap实例的方法
	 * @param clazzName 类的全路径名
	 * @return
	 */
	public BNMap getMapBy(String clazzName) throws InstantiationException, IllegalAccessException, ClassNotFoundException
	{
		// Reflection needs an accessible no-argument constructor, and a class that is not a BNMap
		// fails the cast with ClassCastException.
		Class<?> clazz= Class.forName(clazzName);
		return (BNMap)clazz.newInstance();
	}
	
	public BNMap getBaiduMap() {
		return new BNBaiduMap();
	}
	
	public BNMap getGoogleMap() {
		return new BNGoogleMap();
	}
	
}
