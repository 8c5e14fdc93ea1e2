package app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Unchecked wrapper for every failed call adapted by RxCallAdapterFactory. getKind tells which
 * factory built it, and so which fields are set.
 */
public class ApiException extends RuntimeException {
	/** Identifies the event kind which triggered a {@link ApiException}. */
	public enum ErrorKind {
		/** An {@link IOException} occurred while communicating to the server. */
		NETWORK,
		/** A non-200 HTTP status code was received from the server. */
		HTTP,
		/** An internal error occurred while attempting to execute a request. */
		UNEXPECTED
	}

	/** Creates an exception derived from an {@link ErrorKind#HTTP} error. */
	public static ApiException httpError(String url, Response response, Retrofit retrofit) {
		// Status 404 with reason "Not Found" gives the message "404 Not Found".
		String message = response.code() + " " + response.message();
		return new ApiException(message, url, response, ErrorKind.HTTP, null, retrofit);
	}

	/** Creates an exception derived from an {@link ErrorKind#NETWORK} error. */
	public static ApiException networkError(IOException exception) {
		// Network and unexpected errors carry only the cause. URL, response and Retrofit stay
		// null.
		return new ApiException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
	}

	/** Creates an exception derived from an unexpected error. */
	public static ApiException unexpectedError(Throwable exception) {
		return new ApiException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception,
				null);
	}

	private final String url; // The request URL which produced the error.
	private final Response response; // Response object containing status code, headers, body, etc.
	private final ErrorKind kind; // The event kind which triggered this error.
	private final Retrofit retrofit;

	public ApiException(String message, String url, Response response, ErrorKind kind, Throwable exception,
			Retrofit retrofit) {
		super(message, exception);
		this.url = url;
		this.response = response;
		this.kind = kind;
		this.retrofit = retrofit;
	}

	public ErrorKind getKind() {
		return kind;
	}

	/** Response object containing status code, headers, body, etc. */
	public Response getResponse() {
		return response;
	}

	/** The Retrofit this request was executed on */
	public Retrofit getRetrofit() {
		return retrofit;
	}

	/** The request URL which produced the error. */
	public String getUrl() {
		return url;
	}

	/** HTTP error body converted to the specified type. */
	public <T> T parseErrorBody(Class<T> errorType) throws IOException {
		if (response != null && response.errorBody() != null) {
			Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(errorType,
					new Annotation[0]);
			return converter.convert(response.errorBody());
		}
		return null;
	}
}
