package app.pelvivex.entity;

/**
 * 酒水
 */
public class Wine {

	//酒水ID
	public String foodNo;
	
	//中文名称
	public String foodName_Cha;
	
	//外文名称
	public String foodName_Eng;
	
	//拼音首字母
	public String inputCode;
	
	//建议存酒天数
	public String limitDays;
	
	//开瓶酒存酒天数
	public String limitDaysOfOpen;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
}
