package com.alvavio.android;

public final class R {

    public static final class array {
        public static final int truck_checklist_answer = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static final int backgroundNotListed = 2131099677;
        public static final int backgroundProfile = 2131099678;
        public static final int buttonActualReceipt = 2131099689;
        public static final int buttonLogout = 2131099690;
        public static final int buttonOnProgress = 2131099691;
        public static final int buttonSync = 2131099692;
        public static final int colorAccent = 2131099700;
        public static final int colorPrimary = 2131099701;
        public static final int colorPrimaryDark = 2131099702;
        public static final int countOnProgress = 2131099714;
        public static final int failed_color = 2131099759;
        public static final int minusQty = 2131100193;
        public static final int success_color = 2131100266;
        public static final int textColorDefault = 2131100276;
        public static final int textColorSubDefault = 2131100277;

        private color() {
        }
    }

    public static final class dimen {
        public static final int sp_12 = 2131165794;
        public static final int sp_16 = 2131165796;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int border_button_ar = 2131230807;
        public static final int border_button_default = 2131230808;
        public static final int border_button_logout = 2131230809;
        public static final int border_button_refresh = 2131230810;
        public static final int border_button_unlink = 2131230811;
        public static final int border_edit_text = 2131230812;
        public static final int border_edit_text_disable = 2131230813;
        public static final int border_edit_text_login = 2131230814;
        public static final int button_scan_barcode = 2131230823;
        public static final int ic_action_clear = 2131230850;
        public static final int ic_add_proof = 2131230851;
        public static final int ic_add_signature = 2131230852;
        public static final int ic_camera = 2131230854;
        public static final int ic_chevron_right = 2131230855;
        public static final int ic_create_shipment = 2131230857;
        public static final int ic_delete = 2131230858;
        public static final int ic_done = 2131230859;
        public static final int ic_galery = 2131230861;
        public static final int ic_loading = 2131230863;
        public static final int ic_logo = 2131230864;
        public static final int ic_pengiriman = 2131230872;
        public static final int ic_pengiriman_blue = 2131230873;
        public static final int ic_progress = 2131230874;
        public static final int ic_refresh = 2131230875;
        public static final int ic_scan_barcode = 2131230876;
        public static final int ic_setting = 2131230877;
        public static final int ic_setting_blue = 2131230878;
        public static final int ic_sync = 2131230879;
        public static final int ic_torch_off = 2131230880;
        public static final int ic_torch_on = 2131230881;
        public static final int ic_upload = 2131230882;
        public static final int ic_upload_ar = 2131230883;
        public static final int icon_alvavio = 2131230888;
        public static final int logo = 2131230893;
        public static final int tab_bordertop = 2131230947;
        public static final int tab_pengaturan = 2131230948;
        public static final int tab_pengiriman = 2131230949;

        private drawable() {
        }
    }

    public static final class id {
        public static final int DoneButton = 2131296264;
        public static final int btnActiveInactive = 2131296353;
        public static final int btnAddVariant = 2131296354;
        public static final int btnCamera = 2131296355;
        public static final int btnCheckShipment = 2131296356;
        public static final int btnClear = 2131296357;
        public static final int btnCopy = 2131296358;
        public static final int btnIncludeVariant = 2131296359;
        public static final int btn_accept = 2131296360;
        public static final int btn_actualreceipt = 2131296361;
        public static final int btn_add_checklist = 2131296362;
        public static final int btn_assigned_shipments = 2131296363;
        public static final int btn_camera = 2131296364;
        public static final int btn_cek_map = 2131296365;
        public static final int btn_check_pending_shipment = 2131296366;
        public static final int btn_check_vehicle_status = 2131296367;
        public static final int btn_claim = 2131296368;
        public static final int btn_create_shipment = 2131296369;
        public static final int btn_delete = 2131296370;
        public static final int btn_directory = 2131296371;
        public static final int btn_eta = 2131296372;
        public static final int btn_etd = 2131296373;
        public static final int btn_galery = 2131296374;
        public static final int btn_koli = 2131296375;
        public static final int btn_link = 2131296376;
        public static final int btn_loading = 2131296377;
        public static final int btn_log = 2131296378;
        public static final int btn_login = 2131296379;
        public static final int btn_logout = 2131296380;
        public static final int btn_lookup = 2131296381;
        public static final int btn_lookup_destination = 2131296382;
        public static final int btn_lookup_do = 2131296383;
        public static final int btn_lookup_origin = 2131296384;
        public static final int btn_lookup_pallet = 2131296385;
        public static final int btn_lookup_shipment = 2131296386;
        public static final int btn_lookup_transport = 2131296387;
        public static final int btn_manual_location = 2131296388;
        public static final int btn_multiple_loading = 2131296389;
        public static final int btn_multiple_transfer = 2131296390;
        public static final int btn_onprogress = 2131296391;
        public static final int btn_pallet = 2131296392;
        public static final int btn_popup_manual_location = 2131296393;
        public static final int btn_project = 2131296394;
        public static final int btn_refresh = 2131296395;
        public static final int btn_region = 2131296396;
        public static final int btn_save = 2131296397;
        public static final int btn_scan = 2131296398;
        public static final int btn_scan_do = 2131296399;
        public static final int btn_scan_pallet = 2131296400;
        public static final int btn_scan_shipment = 2131296401;
        public static final int btn_scan_transport = 2131296402;
        public static final int btn_scan_variant = 2131296403;
        public static final int btn_service_type = 2131296404;
        public static final int btn_sync_shipment = 2131296405;
        public static final int btn_transfer = 2131296406;
        public static final int btn_transport_type = 2131296407;
        public static final int btn_unlink = 2131296408;
        public static final int btn_upload = 2131296409;
        public static final int btn_variant = 2131296410;
        public static final int buttonChangeCompany = 2131296411;
        public static final int buttonMultiUnloading = 2131296412;
        public static final int buttonQueryOnline = 2131296414;
        public static final int button_done = 2131296415;
        public static final int containerCompany = 2131296442;
        public static final int cv_profile = 2131296452;
        public static final int edtInputNama = 2131296488;
        public static final int et_actual_weight = 2131296496;
        public static final int et_chargeable_weight = 2131296497;
        public static final int et_collie = 2131296498;
        public static final int et_destination = 2131296499;
        public static final int et_destination_address = 2131296500;
        public static final int et_destination_company = 2131296501;
        public static final int et_destination_phone = 2131296502;
        public static final int et_destination_receiver = 2131296503;
        public static final int et_eta = 2131296504;
        public static final int et_etd = 2131296505;
        public static final int et_koli_qty = 2131296506;
        public static final int et_name = 2131296507;
        public static final int et_no_polisi = 2131296508;
        public static final int et_notes = 2131296509;
        public static final int et_origin = 2131296510;
        public static final int et_origin_address = 2131296511;
        public static final int et_origin_company = 2131296512;
        public static final int et_origin_phone = 2131296513;
        public static final int et_origin_receiver = 2131296514;
        public static final int et_password = 2131296515;
        public static final int et_phone = 2131296516;
        public static final int et_phone_to = 2131296517;
        public static final int et_po_codes = 2131296518;
        public static final int et_rcvd_from = 2131296519;
        public static final int et_rcvd_to = 2131296520;
        public static final int et_search = 2131296521;
        public static final int et_server = 2131296522;
        public static final int et_transport = 2131296523;
        public static final int et_transport_code = 2131296524;
        public static final int et_username = 2131296525;
        public static final int et_variant = 2131296526;
        public static final int et_variant_name = 2131296527;
        public static final int et_volumetric_weight = 2131296528;
        public static final int fragment_pengiriman = 2131296549;
        public static final int imageView3 = 2131296575;
        public static final int iv_image = 2131296583;
        public static final int iv_proof_pickup = 2131296584;
        public static final int iv_signature = 2131296585;
        public static final int iv_signature_to = 2131296586;
        public static final int labelCompany = 2131296589;
        public static final int labelHeader = 2131296590;
        public static final int labelKendaraan = 2131296591;
        public static final int labelVendor = 2131296592;
        public static final int labelVersion = 2131296593;
        public static final int label_catatan = 2131296594;
        public static final int label_container = 2131296595;
        public static final int label_linked = 2131296596;
        public static final int layout_wrapper = 2131296601;
        public static final int lblAwb = 2131296602;
        public static final int lblShipment = 2131296603;
        public static final int linearContainerTransportDetailLinkedShipment = 2131296611;
        public static final int linearLayout = 2131296612;
        public static final int linearLayout2 = 2131296613;
        public static final int linear_scroll_wrapper = 2131296614;
        public static final int list_shipment = 2131296618;
        public static final int ll_awb = 2131296620;
        public static final int ll_background = 2131296621;
        public static final int ll_container = 2131296622;
        public static final int ll_do = 2131296623;
        public static final int ll_multi = 2131296624;
        public static final int ll_project = 2131296625;
        public static final int ll_region = 2131296626;
        public static final int ll_service_type = 2131296627;
        public static final int ll_shipment = 2131296628;
        public static final int ll_transport = 2131296629;
        public static final int ll_transport_type = 2131296630;
        public static final int logo_splash = 2131296638;
        public static final int lv_actual = 2131296639;
        public static final int lv_box = 2131296640;
        public static final int lv_checklist = 2131296641;
        public static final int lv_do_transport_shipment = 2131296642;
        public static final int lv_project = 2131296643;
        public static final int lv_region = 2131296644;
        public static final int lv_shipment = 2131296645;
        public static final int lv_transport_type = 2131296646;
        public static final int lv_variant = 2131296647;
        public static final int map = 2131296648;
        public static final int menu_ar = 2131296689;
        public static final int progressBar = 2131296759;
        public static final int rdbFlashState = 2131296764;
        public static final int rdo_dev = 2131296765;
        public static final int rdo_live = 2131296766;
        public static final int rdo_trial = 2131296767;
        public static final int rdo_withdo = 2131296768;
        public static final int rdo_withoutdo = 2131296769;
        public static final int rgroup_server = 2131296772;
        public static final int row_inspeksi_holder = 2131296779;
        public static final int row_transport_background = 2131296780;
        public static final int rv_image = 2131296781;
        public static final int rv_title = 2131296782;
        public static final int scrollView = 2131296792;
        public static final int signature_pad = 2131296811;
        public static final int sliding_tabs = 2131296815;
        public static final int swipeRefreshLayout = 2131296842;
        public static final int switcherTransferShipment = 2131296843;
        public static final int textRecapUnit = 2131296866;
        public static final int text_no_items = 2131296875;
        public static final int til_koli = 2131296884;
        public static final int til_koli_qty = 2131296885;
        public static final int til_no_polisi = 2131296886;
        public static final int til_tcode = 2131296887;
        public static final int til_variant = 2131296888;
        public static final int til_variant_name = 2131296889;
        public static final int title_toolbar = 2131296894;
        public static final int toolbar = 2131296896;
        public static final int tv_awb = 2131296912;
        public static final int tv_code = 2131296913;
        public static final int tv_code_box = 2131296914;
        public static final int tv_code_pallet = 2131296915;
        public static final int tv_code_shipment = 2131296916;
        public static final int tv_customer_do_code = 2131296917;
        public static final int tv_customer_do_date = 2131296918;
        public static final int tv_customer_name = 2131296919;
        public static final int tv_delta_item = 2131296920;
        public static final int tv_description = 2131296921;
        public static final int tv_deskripsi = 2131296922;
        public static final int tv_destination_address = 2131296923;
        public static final int tv_destination_address_detail = 2131296924;
        public static final int tv_destination_shipment = 2131296925;
        public static final int tv_driver2_name = 2131296926;
        public static final int tv_driver2_phone = 2131296927;
        public static final int tv_driver_name = 2131296928;
        public static final int tv_driver_phone = 2131296929;
        public static final int tv_edt = 2131296930;
        public static final int tv_email = 2131296931;
        public static final int tv_eta = 2131296932;
        public static final int tv_id_inspeksi = 2131296933;
        public static final int tv_item_code = 2131296934;
        public static final int tv_item_name = 2131296935;
        public static final int tv_item_pallet = 2131296936;
        public static final int tv_kendaraan = 2131296937;
        public static final int tv_list_item_label = 2131296938;
        public static final int tv_mode_type_vehicle = 2131296939;
        public static final int tv_multi_count = 2131296940;
        public static final int tv_my_transport = 2131296941;
        public static final int tv_notes = 2131296942;
        public static final int tv_origin_address = 2131296943;
        public static final int tv_origin_address_detail = 2131296944;
        public static final int tv_origin_shipment = 2131296945;
        public static final int tv_pelaku_inspeksi = 2131296946;
        public static final int tv_pertanyaan = 2131296947;
        public static final int tv_pickup_time = 2131296948;
        public static final int tv_project_id = 2131296949;
        public static final int tv_project_name = 2131296950;
        public static final int tv_qty = 2131296952;
        public static final int tv_quantity = 2131296953;
        public static final int tv_region = 2131296954;
        public static final int tv_region_id = 2131296955;
        public static final int tv_service_type_name = 2131296956;
        public static final int tv_shipment_code = 2131296957;
        public static final int tv_shipment_id = 2131296958;
        public static final int tv_signature_container = 2131296959;
        public static final int tv_signature_do = 2131296960;
        public static final int tv_signature_shipment = 2131296961;
        public static final int tv_signature_transport = 2131296962;
        public static final int tv_status_inspeksi = 2131296963;
        public static final int tv_tanggal_inspeksi = 2131296964;
        public static final int tv_telepon = 2131296965;
        public static final int tv_total_linked = 2131296966;
        public static final int tv_total_scanned = 2131296967;
        public static final int tv_transport_code = 2131296968;
        public static final int tv_transport_id = 2131296969;
        public static final int tv_transport_type_name = 2131296970;
        public static final int tv_vehicle_number = 2131296971;
        public static final int tv_vendor = 2131296972;
        public static final int tv_version_apps = 2131296973;
        public static final int txtAddress = 2131296974;
        public static final int txtCompanyName = 2131296975;
        public static final int txtContact = 2131296976;
        public static final int txtCurrentTransporter = 2131296977;
        public static final int txtDetail = 2131296978;
        public static final int txtItemCode = 2131296979;
        public static final int txtItemName = 2131296980;
        public static final int txtLabelNama = 2131296981;
        public static final int txtLog = 2131296982;
        public static final int txtName = 2131296983;
        public static final int txtPhone = 2131296984;
        public static final int txtSearchShipment = 2131296985;
        public static final int txtShipmentCode = 2131296986;
        public static final int txt_vendor = 2131296987;
        public static final int viewpager = 2131297000;
        public static final int zxing_barcode_scanner = 2131297010;
        public static final int zxing_barcode_surface = 2131297011;
        public static final int zxing_viewfinder_view = 2131297021;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_actual_receipt = 2131492892;
        public static final int activity_actual_receipt_lain = 2131492893;
        public static final int activity_add_new_truck_checklist = 2131492894;
        public static final int activity_add_pallet = 2131492895;
        public static final int activity_add_variant = 2131492896;
        public static final int activity_addressbook_lookup = 2131492897;
        public static final int activity_create_shipment = 2131492899;
        public static final int activity_create_transporter = 2131492900;
        public static final int activity_custom_toolbar = 2131492901;
        public static final int activity_detail_linked_shipment = 2131492902;
        public static final int activity_dialog_project = 2131492903;
        public static final int activity_dialog_region = 2131492904;
        public static final int activity_dialog_transport_type = 2131492905;
        public static final int activity_link_transport = 2131492907;
        public static final int activity_linked_shipment = 2131492908;
        public static final int activity_load_transport = 2131492909;
        public static final int activity_login = 2131492910;
        public static final int activity_main = 2131492911;
        public static final int activity_maps = 2131492912;
        public static final int activity_multi_loading = 2131492913;
        public static final int activity_signature_form = 2131492914;
        public static final int activity_splash_screen = 2131492915;
        public static final int activity_test = 2131492916;
        public static final int activity_tracking_log = 2131492917;
        public static final int activity_truck_checklist = 2131492918;
        public static final int activity_truck_checklist_detail = 2131492919;
        public static final int activity_upload_ar = 2131492920;
        public static final int custom_barcode_scanner = 2131492922;
        public static final int dialog_list_do_transport = 2131492940;
        public static final int fragment_pengiriman = 2131492941;
        public static final int fragment_profile = 2131492942;
        public static final int layout_toolbar = 2131492945;
        public static final int popup_koli = 2131493021;
        public static final int popup_link_transport = 2131493022;
        public static final int popup_multi_list_shipment = 2131493023;
        public static final int popup_multi_shipment_selected = 2131493024;
        public static final int popup_server = 2131493025;
        public static final int popup_transport_code = 2131493026;
        public static final int popup_variant = 2131493027;
        public static final int popup_variant_with_name = 2131493028;
        public static final int row_actual = 2131493029;
        public static final int row_address_book = 2131493030;
        public static final int row_box = 2131493031;
        public static final int row_checklist = 2131493032;
        public static final int row_do_items = 2131493033;
        public static final int row_image = 2131493034;
        public static final int row_item_scanned = 2131493035;
        public static final int row_linked_shipment = 2131493036;
        public static final int row_popup_item = 2131493037;
        public static final int row_project = 2131493038;
        public static final int row_region = 2131493039;
        public static final int row_service_type = 2131493040;
        public static final int row_shipment = 2131493041;
        public static final int row_shipment_simple = 2131493042;
        public static final int row_transport_items = 2131493043;
        public static final int row_transport_type = 2131493044;
        public static final int row_truck_inspection = 2131493045;
        public static final int signature_pad = 2131493049;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755038;
        public static final int btn_login = 2131755046;
        public static final int button_actual_receipt = 2131755047;
        public static final int button_assigned_shipments = 2131755048;
        public static final int button_claim = 2131755049;
        public static final int button_link = 2131755050;
        public static final int button_loading = 2131755051;
        public static final int button_logout = 2131755052;
        public static final int button_multi_loading = 2131755053;
        public static final int button_multi_transfer = 2131755054;
        public static final int button_on_progress = 2131755055;
        public static final int button_pending_shipment = 2131755056;
        public static final int button_refresh = 2131755057;
        public static final int button_shipment = 2131755058;
        public static final int button_sync_shipment = 2131755059;
        public static final int button_truck_checklist = 2131755060;
        public static final int button_unlink = 2131755061;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755068;
        public static final int default_web_client_id = 2131755087;
        public static final int desc_actual_receipt = 2131755089;
        public static final int desc_assigned_shipments = 2131755090;
        public static final int desc_loading = 2131755091;
        public static final int desc_multi_loading = 2131755092;
        public static final int desc_multi_transfer = 2131755093;
        public static final int desc_on_progress = 2131755094;
        public static final int desc_pending_shipment = 2131755095;
        public static final int desc_shipment = 2131755096;
        public static final int desc_sync_shipment = 2131755097;
        public static final int desc_truck_checklist = 2131755098;
        public static final int err_msg_connection = 2131755099;
        public static final int err_msg_no_transport = 2131755100;
        public static final int err_msg_save_shipment2 = 2131755101;
        public static final int external_storage_rationale = 2131755105;
        public static final int gcm_defaultSenderId = 2131755111;
        public static final int google_api_key = 2131755112;
        public static final int google_app_id = 2131755113;
        public static final int google_crash_reporting_api_key = 2131755114;
        public static final int google_maps_key = 2131755115;
        public static final int google_storage_bucket = 2131755116;
        public static final int label_email = 2131755122;
        public static final int label_kendaraan = 2131755123;
        public static final int label_telepon = 2131755124;
        public static final int label_vendor = 2131755125;
        public static final int project_id = 2131755218;
        public static final int tab_pengiriman = 2131755237;
        public static final int tab_profile = 2131755238;
        public static final int title_activity_maps = 2131755239;
        public static final int txt_password = 2131755241;
        public static final int txt_username = 2131755242;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int CustomAppTheme = 2131820817;
        public static final int MyTabLayout = 2131820855;
        public static final int MyTabTextAppearance = 2131820856;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider_path = 2131951616;
        public static final int network_security_config = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
