/*
 * Section for the list-section framework holding an identifier, a title and a map of cells keyed
 * by string. The identifier is fixed at construction while the title and content can be replaced.
 */
package at.talvenex.subappwordbook.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class WordbookTranslationSection implements Section
{
	public static final String sSectionIdentifier = "sWordbookTranslationSectionIdentifier";

	private String mId;

	private String mTitle;

	/**
	 * The map is stored and returned as the same instance, so changes made by a caller to it show
	 * up in this section.
	 */
	private HashMap<String, ListCell> mContent;

	public WordbookTranslationSection(String id, String title, HashMap<String, ListCell> content)
	{
		mId = id;
		mTitle = title;
		mContent = content;
	}

	@Override
	public String getId()
	{
		return mId;
	}

	@Override
	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	@Override
	public HashMap<String, ListCell> getContent()
	{
		return mContent;
	}

	public void setContent(HashMap<String, ListCell> content)
	{
		mContent = content;
	}
}
