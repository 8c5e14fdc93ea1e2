/*
 * Retrofit converter factory that returns a response body as a plain String by reading the whole
 * body, and declines every other target type.
 */
package app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

// StringConverterFactory 类 含responseBodyConverter 方法,作用是为作用Converter.Factory 提供 string 工厂
public class StringConverterFactory extends Converter.Factory{
	public static final StringConverterFactory INSTANCE = new StringConverterFactory();
	
	public static StringConverterFactory getInstance() {
		return INSTANCE;
	}
	
	public static class StringResponseConverter implements Converter<ResponseBody,String>{
	 public static final StringResponseConverter INSTANCE = new StringResponseConverter();
	 
		 public StringResponseConverter( ) {
		  
		}
		@Override
		public String convert(ResponseBody value) throws IOException {
			// Reads the entire body into memory as text; ResponseBody.string() consumes the body,
			// so it can be read only once.
			return value.string();
		}
		
	}

	/* 重写responseBodyConverter方法,并通过type == String.class 和StringResponseConverter.INSTANCE相等的操作，即
  返回一个可以响应String.class的对象*/
	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		if (type == String.class) {
			return StringResponseConverter.INSTANCE;
		}
		// Returning null tells Retrofit this factory cannot convert the type, so Retrofit tries
		// the next registered converter factory.
		return null;
	}
}
