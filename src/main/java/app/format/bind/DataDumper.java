/*
 * Writes a readable text dump of the Map, Object[] and String tree produced by JsonParser into
 * buf. It recurses into nested maps and arrays, using the entry key as the heading label. Each map
 * key is also printed to standard output as it is visited.
 */
package app.format.bind;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DataDumper {
	@SuppressWarnings("rawtypes")//java注释，不显示警告
	public static void dump(StringBuffer buf,Object data,String tilestr){
		if(data instanceof String){//字符串
			buf.append((String)data);
		}else if(data instanceof Map){
			//遍历对应所拿到的
			if(tilestr == null || "".equals(tilestr)){
				buf.append("Data is Map:[");//集合头部
				buf.append("\n");
			}else{
				buf.append("[" + tilestr + " ]== Data is Map:[");//集合头部
				buf.append("\n");
			}
			// The cast needs a HashMap. JsonParser's maps are HashMaps, so its output passes, and
			// entries come out in hash order rather than JSON order.
			Set<Map.Entry<String,Object>> entrySets = ((HashMap<String,Object>)data).entrySet();
			for(Map.Entry<String,Object> entry : entrySets){
				System.out.println("key: " + entry.getKey());
				if(entry.getValue() instanceof Map || entry.getValue() instanceof Object[]){
					//继续遍历
					dump(buf, entry.getValue(), entry.getKey().toString());
				}else{
					buf.append("[");
					buf.append(entry.getKey());
					buf.append("]");
					buf.append(" == ");
					buf.append(entry.getValue());
					buf.append("\n");
				}
			}
			buf.append("]");//集合尾部
			buf.append("\n");
		}else if (data instanceof Boolean) {
			buf.append(data.toString());
		}else if(data instanceof Object[]){
			buf.append("[" + tilestr + " ]== Data is Array:\n{");
			buf.append("\n");
			Object[] objsArray = (Object[])data;
			for(int i = 0; i< objsArray.length; i++){
				buf.append(i + " == ");
				// Array elements reuse the array's own label, so maps nested in an array under
				// "items" are also headed "items".
				dump(buf, objsArray[i], tilestr);
				buf.append(",\n");
			}
			buf.append("}\n");
		}else{
			buf.append(data.getClass().getName());
		}
	}
	
	
}
