package app.format.bind;

/*
 * 解析器标识的接口
 * 给予相应的实现类，才可以辨识
 * */
public interface ParseableMarker {
}
