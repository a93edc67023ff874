package app.pelvivex.entity;

/**
 * Every field is a string that starts null; retain1 to retain4 have no fixed meaning here.
 */
public class Clerk {
	
	//档案编号
	public String dangAnID;
	
	//员工编码
	public String yuanGongBianHao;
	
	//姓名
	public String xingMing;
	
	//译名
	public String yiMing;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
	
	//保留3
	public String retain3;
	
	//保留4
	public String retain4;
}
