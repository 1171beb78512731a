/*
 * Holds one review written by the user, with the reviewed product's title and image, the three
 * scores, the text and the date, using snake_case names. Every getter except getPing_status
 * returns its field unchanged. getPing_status turns a numeric status code into a display label.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class MyPLInfo implements Serializable {
	
	private String eval_date;   //评论日期
	private String logo;  //产品图片地址
	private String logis_score ; //物流评分
	private String atti_score; //服务态度评分
	private String title;  // 产品标题
	private String product_id;  //  产品id
	private String ping_content;  //  评论内容
	private String ping_status;  // 评论状态（好评  中评 差评）
	private String  des_score; //描述符合度

	public String getEval_date() {
		return eval_date;
	}

	public void setEval_date(String eval_date) {
		this.eval_date = eval_date;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogis_score() {
		return logis_score;
	}

	public void setLogis_score(String logis_score) {
		this.logis_score = logis_score;
	}

	public String getAtti_score() {
		return atti_score;
	}

	public void setAtti_score(String atti_score) {
		this.atti_score = atti_score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPing_content() {
		return ping_content;
	}

	public void setPing_content(String ping_content) {
		this.ping_content = ping_content;
	}

	public String getPing_status() {
		// Blank or non-numeric input gives "暂无评论". Otherwise the value is truncated to an int and
		// matched: 0 gives "好评", 1 gives "中评" and -1 gives "差评", so "1.0" yields "中评". Any other
		// number, such as "2", is returned as the raw string, and values past the int range clamp
		// before matching.
		return StringUtils.isEmpty(ping_status)||!StringUtils.isNumeric(ping_status)?"暂无评论":((("0").equals(String.valueOf(((int)Double.parseDouble(ping_status)))))?"好评":(("1").equals(String.valueOf(((int)Double.parseDouble(ping_status)))))?"中评":(("-1").equals(String.valueOf(((int)Double.parseDouble(ping_status)))))?"差评":ping_status);
	}

	public void setPing_status(String ping_status) {
		this.ping_status = ping_status;
	}

	public String getDes_score() {
		return des_score;
	}

	public void setDes_score(String des_score) {
		this.des_score = des_score;
	}



	@Override
	public String toString() {
		// Prints the stored ping_status code, not the label the getter builds.
		return "MyPLInfo{" +
				"eval_date='" + eval_date + '\'' +
				", logo='" + logo + '\'' +
				", logis_score='" + logis_score + '\'' +
				", atti_score='" + atti_score + '\'' +
				", title='" + title + '\'' +
				", product_id='" + product_id + '\'' +
				", ping_content='" + ping_content + '\'' +
				", ping_status='" + ping_status + '\'' +
				", des_score='" + des_score + '\'' +
				'}';
	}
}
