package app.pelvivex.entity;

/**
 * Price, flags and codes are all kept as strings. Names and count default to empty and foodIfUsed
 * to "1"; other fields start null until filled.
 */
public class Food {

	//菜品代码
	public String foodNo;
	
	//中文名称
	public String foodName_Cha = "";
	
	//英文名称
	public String foodName_Eng = "";
	
	//单价
	public String foodPrice;
	
	//单位
	public String foodMonad;
	
	//是否可以打包
	public String ifPack;
	
	//菜品规格
	public String foodStand;
	
	//附加信息代码1
	public String addInfoNo1;
	
	//附加信息代码2
	public String addInfoNo2;
	
	public String ifFlowerItem;
	
	//限制折扣
	public String foodLimitFree;
	
	//图片修改时间
	public String foodImageModifyTime;
	
	//临时变量:是否可用
	public String foodIfUsed="1";
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
	
	//保留3
	public String retain3;
	
	//保留4
	public String retain4;
	
	//附加信息名称
	public String addInfoName1 = "";
	
	//数量(为少糖、5分熟等做数量)
	public String count = "";
}
