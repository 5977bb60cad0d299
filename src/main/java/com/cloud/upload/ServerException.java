package com.cloud.upload;

/**
 * 服务器异常<br/>
 * 服务端状态码不等于200时，会抛出该异常，服务器的报错信息将被设置到结果对象中<br>
 * 这种情况属于服务端主动返回，而非请求处理异常中断<br/>
 * 
 * 
 */
@SuppressWarnings("serial")
public class ServerException extends Exception {

	/**
	 * The raw response text returned with the non-200 status.
	 */
	public String body;

	public String reason;

	public int statusCode;

	/**
	 * 服务端状态不等于200的错误
	 * 
	 * @param statusCode
	 * @param reason
	 * @param body
	 */
	public ServerException(int statusCode, String reason, String body) {
		// The message is the full status line, the same text as reason.
		super(reason);
		this.statusCode = statusCode;
		this.reason = reason;
		this.body = body;
	}
}
