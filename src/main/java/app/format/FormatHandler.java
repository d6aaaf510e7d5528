package app.format;

import java.io.File;

/**
 * 用于处理对应不同的数据格式模式的接口
 * */
public interface FormatHandler {

	/**
	 * 加载处理字串
	 * @param content 字串
	 * @param target 加载对象
	 * */
	public Object loadString(String content,Object target);
	/**
	 * 加载classpath文件
	 * @param classpathFile classpath的文件
	 * @param target 加载对象
	 * */
	public Object loadFile(File classpathFile,Object target);
}
