package com.download.library;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int download_files_public = 2131886080;
  }
  public static final class string {
    private string() {}

	public static final int download_download_fail = 2131689529;
	public static final int download_tips = 2131689533;
	
    public static final int download_file_download;
    
    public static final int download_paused;    
    public static final int download_trickter;
    
    public static final int download_click_open;  
    public static final int download_coming_soon_download;
    public static final int download_current_downloaded_length;    
    public static final int download_current_downloading_progress; 

    static {
      download_click_open = 2131689525;
      download_coming_soon_download = 2131689526;
      download_current_downloaded_length = 2131689527;
      download_current_downloading_progress = 2131689528;
      download_file_download = 2131689531;
      download_paused = 2131689532;
      download_trickter = 2131689534;
    }
  }
}
