package app.format;

import java.io.File;

/**
 * 格式解析小工具的接口
 * 
 * 约定Object[]表示数组
 *       String 表示基本数据类型
 *        Map  表示对象
 * */
public interface DataParser {
	/**
	 * The target parses into itself; ParserLoader ignores the returned value.
	 */
	public Object parseString(String content);
	public Object parseFile(File classpathFile);
}
