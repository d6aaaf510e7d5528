/*
 * Copies a Map, Object[] and String tree onto Java objects by reflection. Each map key names a
 * field declared on the target's own class. Nested maps become new instances of the field's type,
 * and arrays are rebuilt with the component type of an array already stored in the field. bind
 * handles the top level and writes the fields; bindField converts one value and recurses, calling
 * back into bind for array elements. Reflection errors are printed, and the affected field is
 * skipped or set to null instead of stopping the whole bind.
 */
package app.format.bind;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.exception.BindException;

/**
 * 数据模型与实例对象的绑定工具
 * 将通用数据模型的数据装配到数据模型对象内
 * 
 * @see app.exception.BindException
 * */
public class ReflectBinder{

	@SuppressWarnings({"rawtypes" })//java注释，不显示警告
	public Object bind(Object target, Object data) throws BindException  {
		// 字段赋值
		if (data instanceof Map) {
		
			HashMap<String, Object> fieldObjs = (HashMap<String, Object>) data;
			Set<String> keySet = fieldObjs.keySet();
			for (String k : keySet) {
				Object v = fieldObjs.get(k);
				Object fieldAfterBindData = bindField(target, k, v);
				Field f = null;
				try {
					// getDeclaredField sees only fields declared on the target's own class, so
					// keys for inherited fields are reported as missing and skipped.
					f = target.getClass().getDeclaredField(k);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					System.out.println(target.getClass().getName() + "数据模型对象无" + k
							+ "成员变量");
					e.printStackTrace();
					continue;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				if (f != null) {
					f.setAccessible(true);
					try {
						// Scalars reach this point as Strings, so the field must accept a String.
						// For an int field, set throws IllegalArgumentException, which is printed,
						// and the field keeps its old value.
						f.set(target, fieldAfterBindData);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}

		} else if (data instanceof String) {
			// 说明自身是字符串：
			return data;
		} else if (data instanceof Object[]) {
			// A top-level array is bound through a field named "arrayData" on target, which must
			// already hold an array. The new array is returned in place of target.
			Object finalArrayObjs = bindField(target, "arrayData", data);
			return finalArrayObjs;
		} else {
			throw new BindException(data.getClass().getName() + " 所传数据模型类型不是Map对象或者数组");
		}
		return target;
	}

	/**
	 * 绑定字段
	 * */
	@SuppressWarnings({ "rawtypes" })
	public Object bindField(Object target, String key, Object value) {
		Object ret = null;
		if (value instanceof Map) {
			try {
				Field f = target.getClass().getDeclaredField(key);
				Class c = Class.forName(f.getType().getName());
				// newInstance needs a no-argument constructor. When it cannot instantiate, for
				// example for an inner class, the catch below tries a constructor that takes the
				// enclosing target instead.
				ret = c.newInstance();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				System.out.println(target.getClass().getName() + "数据模型对象无"
						+ key + "成员变量");
				e.printStackTrace();
				return null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				try {
					Field f = target.getClass().getDeclaredField(key);
					Class c = Class.forName(f.getType().getName());
					ret = c.getConstructor(target.getClass()).newInstance(
							target);
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				} catch (NoSuchFieldException e1) {
					e1.printStackTrace();
				} catch (InstantiationException | IllegalAccessException
						| IllegalArgumentException
						| InvocationTargetException e1) {
					e.printStackTrace();// 不能实例化的情况下
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			// When no instance could be made, the whole nested map is dropped and the caller sets
			// the field to null.
			if (ret == null) {
				return null;
			}
			HashMap<String, Object> fieldObjs = (HashMap<String, Object>) value;
			// 正式赋值
			Set<String> keySet = fieldObjs.keySet();
			for (String k : keySet) {
				Object v = fieldObjs.get(k);
				Object fieldAfterBindData = bindField(ret, k, v);// 递归
				try {
					Field f = ret.getClass().getDeclaredField(k);
					f.setAccessible(true);
					f.set(ret, fieldAfterBindData);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					System.out.println(target.getClass().getName() + "数据模型对象无"
							+ k + "成员变量");
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} else if (value instanceof Object[]) {
			Object[] arrayDataValue = (Object[]) value;
			Object newNextArray = null;
			Class<?> cClass = null;
			try {
				Field f = target.getClass().getDeclaredField(key);
				f.setAccessible(true);
				Object o = f.get(target);
				// The field must be pre-initialised with an array, even an empty one, because the
				// runtime component type decides the element class of the new array.
				if (o == null) {
					System.out.println("错误提示：" + key + "变量未初始化");
					return null;
				}
				if (o.getClass().isArray()) {
					cClass = o.getClass().getComponentType();
					newNextArray = Array.newInstance(
							Class.forName(cClass.getName()),
							arrayDataValue.length);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				System.out.println(target.getClass().getName() + "数据模型对象无"
						+ key + "成员变量");
				e.printStackTrace();
				return null;
			}
			// 实例化失败时沿用上一个元素对象
			Object child = null;
			for (int i = 0; i < arrayDataValue.length; i++) {
				try {
					// Each element gets a fresh instance that bind fills from a map. bind returns
					// String elements unchanged, so a String[] field receives the strings
					// directly.
					child = Class.forName(cClass.getName()).newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Object o = arrayDataValue[i];
				try {
					Object v = bind(child, o);
					Array.set(newNextArray, i, v);
				} catch (BindException e) {
					e.printStackTrace();
				}
			}
			ret = newNextArray;
		} else if (value instanceof Integer) {
			// Numbers become their text; for example Integer 7 gives "7" and Double 1.5 gives
			// "1.5".
			ret = String.valueOf(value);
		}else if (value instanceof Double || value instanceof Float) {
			ret = String.valueOf(value);
		}else {
			// 其他类型原样返回
			ret = value;
		}
		return ret;
	}
}
