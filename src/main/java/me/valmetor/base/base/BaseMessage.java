package me.valmetor.base.base;

/**
 * What a presenter hands its view: {@code type} says what happened, {@code obj} carries the
 * answer; {@code what} (a list position, an index) and {@code json} go along where a message needs
 * them.
 */
public class BaseMessage<T> {
    public int type;
    public T obj;
    public int what;
    public String json;

    public BaseMessage() {
    }

    public BaseMessage(int type, T obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
