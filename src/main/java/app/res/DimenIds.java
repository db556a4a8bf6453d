/*
 * Holds a flat table of public static final int constants, one per named dimension entry, which
 * other code reads directly as DimenIds.name. Two kinds of field sit side by side. Most are
 * initialized inline with a literal, which makes them constant variables. Twelve are blank finals
 * that get their value in the static initializer at the bottom. The split matters to callers:
 * inline constants are copied into each using class when it is compiled and may serve as switch
 * labels, while the blank finals are read from this class at run time, and the first such read
 * runs its static initialization.
 */
package app.res;

/**
 * Final, so it cannot be subclassed; every member is static and the class keeps no per-instance
 * state.
 */
public final class DimenIds {

    /**
     * Values rise with declaration order across the whole file, each greater than the one above,
     * and no two fields share a value; this field is 2131165844 and the next is 2131165845.
     * Nothing in the class enforces that order, so a new entry keeps it only if it is placed by
     * hand.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;

    public static final int abc_action_bar_content_inset_with_nav = 2131165845;

    public static final int abc_action_bar_default_height_material = 2131165846;

    public static final int abc_action_bar_default_padding_end_material = 2131165847;

    public static final int abc_action_bar_default_padding_start_material = 2131165848;

    public static final int abc_action_bar_elevation_material = 2131165849;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;

    /**
     * Blank final: it has no initializer here and gets 2131165853 in the static block, which fits
     * between 2131165852 above and 2131165855 below. Because it is not a constant variable, it
     * cannot be a case label, and callers see a changed value without being recompiled.
     */
    public static final int abc_action_bar_stacked_max_height;

    public static final int abc_action_bar_stacked_tab_max_width;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;

    public static final int abc_action_button_min_height_material = 2131165857;

    public static final int abc_action_button_min_width_material = 2131165858;

    public static final int abc_action_button_min_width_overflow_material = 2131165859;

    public static final int abc_alert_dialog_button_bar_height = 2131165860;

    public static final int abc_alert_dialog_button_dimen = 2131165861;

    public static final int abc_button_inset_horizontal_material = 2131165862;

    public static final int abc_button_inset_vertical_material = 2131165863;

    public static final int abc_button_padding_horizontal_material = 2131165864;

    public static final int abc_button_padding_vertical_material = 2131165865;

    /**
     * Another blank-final pair, assigned 2131165866 and 2131165867 in the static block, filling
     * the gap between 2131165865 above and 2131165868 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;

    public static final int abc_config_prefDialogWidth;

    public static final int abc_control_corner_material = 2131165868;

    public static final int abc_control_inset_material = 2131165869;

    public static final int abc_control_padding_material = 2131165870;

    public static final int abc_dialog_corner_radius_material = 2131165871;

    public static final int abc_dialog_fixed_height_major = 2131165872;

    public static final int abc_dialog_fixed_height_minor = 2131165873;

    public static final int abc_dialog_fixed_width_major = 2131165874;

    public static final int abc_dialog_fixed_width_minor = 2131165875;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;

    public static final int abc_dialog_list_padding_top_no_title = 2131165877;

    public static final int abc_dialog_min_width_major = 2131165878;

    public static final int abc_dialog_min_width_minor = 2131165879;

    public static final int abc_dialog_padding_material = 2131165880;

    public static final int abc_dialog_padding_top_material = 2131165881;

    public static final int abc_dialog_title_divider_material = 2131165882;

    public static final int abc_disabled_alpha_material_dark = 2131165883;

    public static final int abc_disabled_alpha_material_light = 2131165884;

    /**
     * The two dropdown-item fields here take 2131165885 and 2131165886 in the static block, while
     * the right-padding field after them is an inline constant, so only that third one can appear
     * in a switch label.
     */
    public static final int abc_dropdownitem_icon_width;

    public static final int abc_dropdownitem_text_padding_left;

    public static final int abc_dropdownitem_text_padding_right = 2131165887;

    public static final int abc_edit_text_inset_bottom_material = 2131165888;

    public static final int abc_edit_text_inset_horizontal_material = 2131165889;

    public static final int abc_edit_text_inset_top_material = 2131165890;

    public static final int abc_floating_window_z = 2131165891;

    public static final int abc_list_item_height_large_material = 2131165892;

    public static final int abc_list_item_height_material = 2131165893;

    public static final int abc_list_item_height_small_material = 2131165894;

    public static final int abc_list_item_padding_horizontal_material = 2131165895;

    public static final int abc_panel_menu_list_width = 2131165896;

    public static final int abc_progress_bar_height_material = 2131165897;

    /**
     * Both search-view fields are assigned in the static block (2131165898 and 2131165899); giving
     * either an initializer here as well would not compile, since a blank final must be definitely
     * assigned exactly once.
     */
    public static final int abc_search_view_preferred_height;

    public static final int abc_search_view_preferred_width;

    public static final int abc_seekbar_track_background_height_material = 2131165900;

    public static final int abc_seekbar_track_progress_height_material = 2131165901;

    public static final int abc_select_dialog_padding_start_material = 2131165902;

    public static final int abc_switch_padding = 2131165903;

    public static final int abc_text_size_body_1_material = 2131165904;

    public static final int abc_text_size_body_2_material = 2131165905;

    public static final int abc_text_size_button_material = 2131165906;

    public static final int abc_text_size_caption_material = 2131165907;

    public static final int abc_text_size_display_1_material = 2131165908;

    public static final int abc_text_size_display_2_material = 2131165909;

    public static final int abc_text_size_display_3_material = 2131165910;

    public static final int abc_text_size_display_4_material = 2131165911;

    public static final int abc_text_size_headline_material = 2131165912;

    public static final int abc_text_size_large_material = 2131165913;

    public static final int abc_text_size_medium_material = 2131165914;

    public static final int abc_text_size_menu_header_material = 2131165915;

    public static final int abc_text_size_menu_material = 2131165916;

    public static final int abc_text_size_small_material = 2131165917;

    public static final int abc_text_size_subhead_material = 2131165918;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;

    public static final int abc_text_size_title_material = 2131165920;

    public static final int abc_text_size_title_material_toolbar = 2131165921;

    /**
     * The value sequence jumps here from 2131165921 to 2131165972, so the constants are not
     * contiguous, and adding an offset to one field does not reliably give another.
     */
    public static final int compat_button_inset_horizontal_material = 2131165972;

    public static final int compat_button_inset_vertical_material = 2131165973;

    public static final int compat_button_padding_horizontal_material = 2131165974;

    public static final int compat_button_padding_vertical_material = 2131165975;

    public static final int compat_control_corner_material = 2131165976;

    public static final int compat_notification_large_icon_max_height = 2131165977;

    public static final int compat_notification_large_icon_max_width = 2131165978;

    /**
     * Another jump, from 2131165978 to 2131166039; further gaps follow at 2131166040 to 2131166060
     * and at 2131166066 to 2131166275.
     */
    public static final int disabled_alpha_material_dark = 2131166039;

    public static final int disabled_alpha_material_light = 2131166040;

    public static final int highlight_alpha_material_colored = 2131166060;

    public static final int highlight_alpha_material_dark = 2131166061;

    public static final int highlight_alpha_material_light = 2131166062;

    public static final int hint_alpha_material_dark = 2131166063;

    public static final int hint_alpha_material_light = 2131166064;

    public static final int hint_pressed_alpha_material_dark = 2131166065;

    public static final int hint_pressed_alpha_material_light = 2131166066;

    public static final int notification_action_icon_size = 2131166275;

    public static final int notification_action_text_size = 2131166276;

    public static final int notification_big_circle_margin = 2131166277;

    public static final int notification_content_margin_start = 2131166278;

    public static final int notification_large_icon_height = 2131166279;

    public static final int notification_large_icon_width = 2131166280;

    public static final int notification_main_column_padding_top = 2131166281;

    public static final int notification_media_narrow_margin = 2131166282;

    public static final int notification_right_icon_size = 2131166283;

    public static final int notification_right_side_padding_top = 2131166284;

    public static final int notification_small_icon_background_padding = 2131166285;

    public static final int notification_small_icon_size_as_large = 2131166286;

    public static final int notification_subtext_size = 2131166287;

    public static final int notification_top_pad = 2131166288;

    public static final int notification_top_pad_large_text = 2131166289;

    /**
     * The last run mixes both kinds: 2131166320 to 2131166322 and 2131166325 are set inline, while
     * 2131166323, 2131166324, 2131166326 and 2131166327 come from the static block.
     */
    public static final int tooltip_corner_radius = 2131166320;

    public static final int tooltip_horizontal_padding = 2131166321;

    public static final int tooltip_margin = 2131166322;

    public static final int tooltip_precise_anchor_extra_offset;

    public static final int tooltip_precise_anchor_threshold;

    public static final int tooltip_vertical_padding = 2131166325;

    /**
     * The two y-offset fields carry the largest values in the class, 2131166326 and 2131166327,
     * and both are set in the static block.
     */
    public static final int tooltip_y_offset_non_touch;

    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is first initialized, and assigns every blank final declared
        // above in declaration order; each right-hand side is a plain literal that depends on no
        // other field, so the order of these lines does not change any result.
        abc_action_bar_stacked_max_height = 2131165853;

        abc_action_bar_stacked_tab_max_width = 2131165854;

        abc_cascading_menus_min_smallest_width = 2131165866;

        abc_config_prefDialogWidth = 2131165867;

        abc_dropdownitem_icon_width = 2131165885;

        abc_dropdownitem_text_padding_left = 2131165886;

        abc_search_view_preferred_height = 2131165898;

        abc_search_view_preferred_width = 2131165899;

        tooltip_precise_anchor_extra_offset = 2131166323;

        tooltip_precise_anchor_threshold = 2131166324;

        tooltip_y_offset_non_touch = 2131166326;

        // Each blank final must be assigned here or the class fails to compile, so a new
        // blank-final field needs its own line in this block.
        tooltip_y_offset_touch = 2131166327;
    }
}
