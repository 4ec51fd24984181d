package app.info;

/**
 * 商品（续期套餐、定制包套餐）
 */
public class AppInfoBase {
	private String id;
	private String name;
	/** 价格单位，例如 "$" */
	private String priceUnit;
	private Double price;
	/** 原价（可为空） */
	private Double originalPrice;
	/** 推荐语（可为空） */
	private String recommend;
	private String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public Double getPrice() {
		return price;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public String getRecommend() {
		return recommend;
	}

	public String getDescription() {
		return description;
	}

}
