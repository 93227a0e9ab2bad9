/*
 * Serializable root of the model classes Meeting and MeetingRoom.
 */
package cn.telsato.model;

import java.io.Serializable;

/**
 * 模型基类
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

}
