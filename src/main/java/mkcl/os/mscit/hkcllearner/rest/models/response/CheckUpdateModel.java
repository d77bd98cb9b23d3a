/*
 * Response of the updateApp call, where CheckUpdateService treats result 1 as success, compares
 * versionCode with the installed version and stores date.
 */
package mkcl.os.mscit.hkcllearner.rest.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUpdateModel {
	/**
	 * The fields are boxed Integers, so an absent JSON key stays null rather than 0.
	 */
	@Expose
	@SerializedName("result")
	private Integer result;
	
	@Expose
	@SerializedName("versionCode")
	private Integer versioncode;
	
	@Expose
	@SerializedName("date")
	private String date;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Integer getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(Integer versioncode) {
		this.versioncode = versioncode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	
}
