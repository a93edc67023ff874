package app.pelvivex.entity;

/**
 * 存酒二维码
 */
//二维码结构体
public class CunJiuErCode {

	//房台ID
	public String ktvID = "";
	
	//微信openId
	public String openID = "";
	
	//微信昵称
	public String nickName = "";
}
