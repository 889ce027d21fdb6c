/*
 * Inputs for a preview task, plus a success flag that starts false. type holds one of the three
 * orientation constants, 0 to 2.
 */
package es.evsara.views.tasks.preview;

public class PreviewInfo {

	public static final int TYPE_PORTRAIT = 0;
	public static final int TYPE_LANDSCAPE = 1;
	public static final int TYPE_BOTH = 2;

	public String password, leftPdf,rightPdf, backColor;
	public int type;
	public boolean successful;

	public PreviewInfo(String pPassword, String pPdfLeft, String pPdfRight,String pBackColor, int pType) {
		super();
		this.leftPdf = pPdfLeft;
		this.password = pPassword;
		this.rightPdf= pPdfRight;
		this.backColor= pBackColor;
		this.successful = false;
		this.type = pType;
	}
}
