package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melsarel.learn.resources.lib.entity.ChoiceQuestionEntity;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;

import java.util.ArrayList;

/**
 * 单选题: 点击选项即作答, 作答的是选项名
 */
public class QuestionSingleChoiceView extends QuestionQAndAView {

	private ListView mLvChoose;

	public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLvChoose = (ListView) findViewById(R.id.lv_choose);
		mLvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mLvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				answered(mQuestionEntity.getChoiceQuestionEntities().get(position).getItem());
			}
		});
	}

	@Override
	public void setQuestionEntity(QuestionEntity questionEntity, String dirPath) {
		super.setQuestionEntity(questionEntity, dirPath);
		ArrayList<CharSequence> choices = new ArrayList<CharSequence>();
		if (questionEntity.getChoiceQuestionEntities() != null) {
			for (ChoiceQuestionEntity choice : questionEntity.getChoiceQuestionEntities()) {
				String text = choice.getItem() + ". " + choice.getContent();
				SpannableString span = BookUtil.getImageSpan(getContext(), new SpannableString(text), text, dirPath + "/img");
				choices.add(span == null ? text : span);
			}
		}
		mLvChoose.clearChoices();
		mLvChoose.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.choose_question_item,
				R.id.tv_choose_text, choices));
	}
}
