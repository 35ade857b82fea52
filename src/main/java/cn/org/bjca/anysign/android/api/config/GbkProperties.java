/*
 * Properties subclass whose getProperty re-decodes each stored value, turning its ISO-8859-1
 * characters back into bytes and reading them as GB2312 text.
 */
package cn.org.bjca.anysign.android.api.config;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 这个类解决了资源文件中文乱码的问题<br/>
 * 
 * <pre>
 * 读取辅助资源资源文件
 * </pre>
 */
public final class GbkProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * 用于读取资源内容
	 * @param key 键
	 * 
	 * @return 若存在该键，返回相应信息，否则返回null
	 */
	public final String getProperty(String key) {

		String value = super.getProperty(key);

		if (value == null) {
			return null;
		}

		try {
			// If either charset is unsupported, the stack trace is printed and the undecoded value
			// is returned.
			value = new String(value.getBytes("ISO8859-1"), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return value;

	}
}
