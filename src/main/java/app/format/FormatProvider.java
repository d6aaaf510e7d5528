package app.format;

/**
 * 格式文件响应者的格式文件模式的接口
 * */
public interface FormatProvider {
	
	/**
	 * 根据格式模式获取响应的响应者对象
	 * @param format 格式模式
	 * */
	public FormatHandler create(int format);
}
