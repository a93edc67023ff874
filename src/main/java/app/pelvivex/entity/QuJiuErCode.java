package app.pelvivex.entity;

/**
 * 取酒二维码
 */
public class QuJiuErCode {

	//房台ID
	public String ktvID = "";
	
	//存入流水号
	public String swID = "";
}
