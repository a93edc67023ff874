package app.pelvivex.http.entity;

/**
 * A scan result for the page, with the scanType the page asked with.
 */
public class AndroidCallJs2ScanQrCode {
	public String method = "scanQrCode";
	public String scanType = "";
	public String scanResult = "";
}
