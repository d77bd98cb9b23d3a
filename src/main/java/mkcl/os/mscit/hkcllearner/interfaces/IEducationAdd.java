/*
 * Callback that receives an EducationDetailModel education entry after it is added.
 */
package mkcl.os.mscit.hkcllearner.interfaces;

import mkcl.os.mscit.hkcllearner.rest.models.response.EducationDetailModel;

public interface IEducationAdd {
	public void afterEducationAdd(EducationDetailModel.EducationDetails.Education education);
}
