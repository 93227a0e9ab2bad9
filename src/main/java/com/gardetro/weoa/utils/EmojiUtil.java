/*
 * Holds a fixed table of named emoticons split into three pages, and turns bracketed names such as
 * "[哈哈]" in text into inline images. The static block fills the table. getExpressionString scans a
 * string with a regex and hands it to dealExpression, which looks each bracketed name up across
 * all pages. For a found name it loads the drawable whose resource name the entry stores, scales
 * it, and attaches it as an ImageSpan over the name's characters. Unknown names and missing
 * drawables leave their text as is.
 */
package com.gardetro.weoa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;

import com.gardetro.weoa.domain.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @title EmojiUtil.java
 * @description 表情类
 * 
 */
public class EmojiUtil {

	/**
	 * Used for both width and height, passed through DensityUtil.dip2px before scaling each image.
	 */
	private static final int IMAGE_SIZE = 25;
	
	/** 所有表情 */
	private static SparseArray<List<Emoji>> emojiMap = new SparseArray<List<Emoji>>();
	
	static {
		// 第一页表情（类型0为普通表情，类型1为删除按钮）
		List<Emoji> onePage = new ArrayList<Emoji>();
		// Pages use keys 1 to 3. Each holds 20 type-0 entries with a bracketed description and a
		// drawable name, then one type-1 entry built from the type alone, which dealExpression
		// never matches.
		onePage.add(new Emoji(0, "[爱你]", "hl_d_aini"));
		onePage.add(new Emoji(0, "[奥特曼]","hl_d_aoteman"));
		onePage.add(new Emoji(0, "[拜拜]","hl_d_baibai"));
		onePage.add(new Emoji(0, "[悲伤]","hl_d_beishang"));
		onePage.add(new Emoji(0, "[鄙视]","hl_d_bishi"));
		onePage.add(new Emoji(0, "[闭嘴]","hl_d_bizui"));
		onePage.add(new Emoji(0, "[馋嘴]","hl_d_chanzui"));
		onePage.add(new Emoji(0, "[吃惊]","hl_d_chijing"));
		onePage.add(new Emoji(0, "[打哈气]","hl_d_dahaqi"));
		onePage.add(new Emoji(0, "[打脸]","hl_d_dalian"));
		onePage.add(new Emoji(0, "[顶]","hl_d_ding"));
		onePage.add(new Emoji(0, "[狗]","hl_d_doge"));
		onePage.add(new Emoji(0, "[愤怒]","hl_d_fennu"));
		onePage.add(new Emoji(0, "[感冒]","hl_d_ganmao"));
		onePage.add(new Emoji(0, "[鼓掌]","hl_d_guzhang"));
		onePage.add(new Emoji(0, "[哈哈]","hl_d_haha"));
		onePage.add(new Emoji(0, "[害羞]","hl_d_haixiu"));
		onePage.add(new Emoji(0, "[汗]","hl_d_han"));
		onePage.add(new Emoji(0, "[呵呵]","hl_d_hehe"));
		onePage.add(new Emoji(0, "[黑线]","hl_d_heixian"));
		onePage.add(new Emoji(1));
		emojiMap.put(1, onePage);
		
		// 第二页表情
		List<Emoji> twoPage = new ArrayList<Emoji>();
		twoPage.add(new Emoji(0, "[恨]","hl_d_heng"));
		twoPage.add(new Emoji(0, "[花心]","hl_d_huaxin"));
		twoPage.add(new Emoji(0, "[挤眼]","hl_d_jiyan"));
		twoPage.add(new Emoji(0, "[可爱]","hl_d_keai"));
		twoPage.add(new Emoji(0, "[可怜]","hl_d_kelian"));
		twoPage.add(new Emoji(0, "[酷]","hl_d_ku"));
		twoPage.add(new Emoji(0, "[困]","hl_d_kun"));
		twoPage.add(new Emoji(0, "[懒得理你]","hl_d_landelini"));
		twoPage.add(new Emoji(0, "[泪]","hl_d_lei"));
		twoPage.add(new Emoji(0, "[喵]","hl_d_miao"));
		twoPage.add(new Emoji(0, "[男孩儿]","hl_d_nanhaier"));
		twoPage.add(new Emoji(0, "[女孩儿]","hl_d_nvhaier"));
		twoPage.add(new Emoji(0, "[怒]","hl_d_nu"));
		twoPage.add(new Emoji(0, "[怒骂]","hl_d_numa"));
		twoPage.add(new Emoji(0, "[钱]","hl_d_qian"));
		twoPage.add(new Emoji(0, "[亲亲]","hl_d_qinqin"));
		twoPage.add(new Emoji(0, "[傻眼]","hl_d_shayan"));
		twoPage.add(new Emoji(0, "[生病]","hl_d_shengbing"));
		twoPage.add(new Emoji(0, "[失望]","hl_d_shiwang"));
		twoPage.add(new Emoji(0, "[衰]","hl_d_shuai"));
		twoPage.add(new Emoji(1));
		// append acts like put here because 2 is larger than every existing key.
		emojiMap.append(2, twoPage);
		
		// 第三页表情
		List<Emoji> threePage = new ArrayList<Emoji>();
		threePage.add(new Emoji(0, "[书呆子]","hl_d_shudaizi"));
		threePage.add(new Emoji(0, "[睡觉]","hl_d_shuijiao"));
		threePage.add(new Emoji(0, "[思考]","hl_d_sikao"));
		threePage.add(new Emoji(0, "[太开心]","hl_d_taikaixin"));
		threePage.add(new Emoji(0, "[偷笑]","hl_d_touxiao"));
		threePage.add(new Emoji(0, "[吐]","hl_d_tu"));
		threePage.add(new Emoji(0, "[兔子]","hl_d_tuzi"));
		threePage.add(new Emoji(0, "[挖鼻屎]","hl_d_wabishi"));
		threePage.add(new Emoji(0, "[委屈]","hl_d_weiqu"));
		threePage.add(new Emoji(0, "[笑哭]","hl_d_xiaoku"));
		threePage.add(new Emoji(0, "[嘻嘻]","hl_d_xixi"));
		threePage.add(new Emoji(0, "[嘘]","hl_d_xu"));
		threePage.add(new Emoji(0, "[阴险]","hl_d_yinxian"));
		threePage.add(new Emoji(0, "[疑问]","hl_d_yiwen"));
		threePage.add(new Emoji(0, "[右哼哼]","hl_d_youhengheng"));
		threePage.add(new Emoji(0, "[晕]","hl_d_yun"));
		threePage.add(new Emoji(0, "[抓狂]","hl_d_zhuakuang"));
		threePage.add(new Emoji(0, "[猪头]","hl_d_zhutou"));
		threePage.add(new Emoji(0, "[做鬼脸]","hl_d_zuoguilian"));
		threePage.add(new Emoji(0, "[左哼哼]","hl_d_zuohengheng"));
		threePage.add(new Emoji(1));
		emojiMap.put(3, threePage);
	}
	
	/**
	 * Returns the shared static table itself, so any change made by a caller is seen by every
	 * other user.
	 */
	public static SparseArray<List<Emoji>> getEmojiMap() {
		return emojiMap;
	}
	
    /**
	 * 
	 * 描述：根据Emoji对象获取SpannableString
	 * @param context
	 * @param emoji
	 * @return
	 */
	public static SpannableString getSpannableString(Context context, Emoji emoji){
		// The drawable is found by resource name within the app's own package. The span covers the
		// whole description, so the returned text shows the image in place of the name.
		int resId = context.getResources().getIdentifier(emoji.getUri(), "drawable", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.dip2px(context, IMAGE_SIZE), 
       		DensityUtil.dip2px(context, IMAGE_SIZE), true);  
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannable = new SpannableString(emoji.getDescription());
        spannable.setSpan(imageSpan, 0, emoji.getDescription().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
	}
	
	/**
	 * 
	 * 描述：获得包含表情的字符串
	 * @param context
	 * @param str
	 * @return
	 */
	public static SpannableString getExpressionString(Context context, String str){
        SpannableString spannableString = new SpannableString(str);
        // Matches "[", one or more characters other than "]", then "]", so "[哈哈]" matches as a
        // whole and an unclosed "[" matches nothing.
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", 
        		Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            // The exception is logged and the string is returned with whatever spans were set
            // before it.
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }
	
	/**
	 * 
	 * 描述：处理表情
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @throws Exception
	 */
	private static void dealExpression(Context context,
            SpannableString spannableString, Pattern patten, int start) throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Every recursive call rescans from the beginning, so matches before start, already
            // handled by an outer call, are skipped.
            if (matcher.start() < start) {
                continue;
            }
            String value = null;
            // Pages are searched in key order and the first type-0 entry with the exact
            // description wins. The inner break ends only the page loop; the empty check below
            // ends the outer one.
            for (int i = 0; i < emojiMap.size(); i++) {
            	List<Emoji> emojis = emojiMap.valueAt(i);
            	for(Emoji emoji : emojis){
            		if(emoji.getType() == 0 && emoji.getDescription().equals(key)){
                        value = emoji.getUri();
                        break;
                    }
            	}
            	if (!TextUtils.isEmpty(value)) {
                	break;
                }
            }
            // Names not in the table, and names whose drawable can't be found (getIdentifier gives
            // 0), stay plain text and scanning moves on.
            if(TextUtils.isEmpty(value)){
            	continue;
            }
            int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.dip2px(context, IMAGE_SIZE), 
            		DensityUtil.dip2px(context, IMAGE_SIZE), true);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // After one span is set, a recursive call starting at this match's end handles the
            // rest, and the loop then stops. E.g. "a[哈哈][未知][汗]" spans "[哈哈]", recurses, skips
            // "[未知]" and spans "[汗]"; recursion depth grows by one per recognised name.
            if (end < spannableString.length()) {
                dealExpression(context, spannableString, patten, end);
            }
            break;
        }
    }
	
	
}
