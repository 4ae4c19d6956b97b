package cn.valvovik.utils;

/**
 * 用于Eventbus触发事件
 */
public class EventBusKey {
	//付款成功
	public static String PAYMENTSUCCESS = "paymentSuccess";
	//发送信息成功
	public static String SENDMSGSUCCESS = "sendMsgSuccess";
	//有新的系统消息
	public static String HAVESERVERMSG = "haveServerMsg";
	//文件上传成功
	public static String FILEUPLOADSUCCESS = "fileuploadSuccess";
	//群文件删除成功
	public static String GROUPFILEDELETESUCCESS = "groupfiledeleteSuccess";
}
