package com.sydalio.changepage;


public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bianco=0x7f050006;
        public static final int daidalos_active_file=0x7f050002;
        public static final int daidalos_backgroud=0x7f050001;
        public static final int daidalos_gray=0x7f050000;
        public static final int daidalos_inactive_file=0x7f050003;
        public static final int nero=0x7f050004;
        public static final int verde=0x7f050005;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int appa=0x7f020001;
        public static final int appa_landscape=0x7f020002;
        public static final int appa_portrait=0x7f020003;
        public static final int connect=0x7f020004;
        public static final int disconnect=0x7f020005;
        public static final int document=0x7f020006;
        public static final int document_gray=0x7f020007;
        public static final int exit=0x7f020008;
        public static final int folder=0x7f020009;
        public static final int ic_action_search=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ico_changepage=0x7f02000c;
        public static final int no=0x7f02000d;
        public static final int setup=0x7f02000e;
        public static final int tick=0x7f02000f;
    }
    public static final class id {
        public static final int btnConDis=0x7f080003;
        public static final int btnExit=0x7f080005;
        public static final int btnSetConfig=0x7f080004;
        public static final int buttonAdd=0x7f08000a;
        public static final int buttonOk=0x7f08000b;
        public static final int dialogopenfile_btn_selectfolder=0x7f080011;
        public static final int dialogopenfile_btn_upfolder=0x7f080010;
        public static final int dialogopenfile_ll_header=0x7f08000f;
        public static final int dialogopenfile_lv_itemlist=0x7f080013;
        public static final int dialogopenfile_tv_path=0x7f080012;
        public static final int imageViewIcon=0x7f08000c;
        public static final int layoutBottom=0x7f080002;
        public static final int layout_root=0x7f08000e;
        public static final int linearLayoutButtons=0x7f080009;
        public static final int linearLayoutFiles=0x7f080008;
        public static final int menu_settings=0x7f080014;
        public static final int principalImg=0x7f080001;
        public static final int principalVideo=0x7f080000;
        public static final int rootLayout=0x7f080006;
        public static final int scrollView1=0x7f080007;
        public static final int textViewLabel=0x7f08000d;
    }
    public static final class layout {
        public static final int activity_main_activity__cp=0x7f030000;
        public static final int daidalos_file_chooser=0x7f030001;
        public static final int daidalos_file_item=0x7f030002;
        public static final int dialog_open=0x7f030003;
    }
    public static final class menu {
        public static final int activity_main_activity__cp=0x7f070000;
    }
    public static final class string {
        public static final int IDtablet=0x7f040019;
        public static final int app_name=0x7f040011;
        public static final int configuration=0x7f040015;
        public static final int confirmDialog=0x7f04001c;
        public static final int connect=0x7f040016;
        public static final int daidalos_accept=0x7f040008;
        public static final int daidalos_app_name=0x7f040001;
        public static final int daidalos_cancel=0x7f040003;
        public static final int daidalos_confirm_create_file=0x7f04000e;
        public static final int daidalos_confirm_create_folder=0x7f040010;
        public static final int daidalos_confirm_select_file=0x7f04000d;
        public static final int daidalos_confirm_select_folder=0x7f04000f;
        public static final int daidalos_create_file=0x7f040006;
        public static final int daidalos_create_folder=0x7f040007;
        public static final int daidalos_enter_file_name=0x7f040009;
        public static final int daidalos_enter_folder_name=0x7f04000a;
        public static final int daidalos_hello=0x7f040000;
        public static final int daidalos_new_file=0x7f040005;
        public static final int daidalos_no=0x7f04000c;
        public static final int daidalos_ok=0x7f040004;
        public static final int daidalos_select=0x7f040002;
        public static final int daidalos_yes=0x7f04000b;
        public static final int descrConfigButton=0x7f040022;
        public static final int descrConnectButton=0x7f040021;
        public static final int descrExitButton=0x7f040024;
        public static final int descrImgLogo=0x7f040023;
        public static final int descrMainImg=0x7f040018;
        public static final int disconnect=0x7f040017;
        public static final int exit=0x7f040014;
        public static final int fileChooserDialog=0x7f04001d;
        public static final int menu_settings=0x7f040012;
        public static final int progressText=0x7f040020;
        public static final int progressTitle=0x7f04001f;
        public static final int syncButton=0x7f04001b;
        public static final int syncDialog=0x7f04001e;
        public static final int textDev=0x7f04001a;
        public static final int title_activity_main_activity__cp=0x7f040013;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
