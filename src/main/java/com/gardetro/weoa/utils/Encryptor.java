/*
 * Contract to encrypt and decrypt strings and to set the key.
 */
package com.gardetro.weoa.utils;

/**
 * @description 加密接口
 * 
 */
public interface Encryptor {
	
	public String encrypt (final String data);
	
	public String decrypt (final String data);
	
	public void setKey (final String key);
}
