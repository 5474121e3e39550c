/*
 * The emergency numbers screen. It shows a spinner plus two sections built from one
 * EmergencyCountryContact: emergency numbers and consultants. Its presenter is fetched from a
 * PresenterCache system service through the context. The view is handed to the presenter on attach
 * and taken back on detach. Each setEmergencyCountryContact call rebuilds both sections from
 * scratch with layout animations turned off. Phone taps in any cell reach the presenter's makeDial
 * through weakly held listeners.
 */
package at.talvenex.subappemergencynumbers.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.subappemergencynumbers.R;
import at.talvenex.subappemergencynumbers.models.EmergencyConsultant;
import at.talvenex.subappemergencynumbers.models.EmergencyCountryContact;
import at.talvenex.subappemergencynumbers.models.EmergencyNumber;

import java.lang.ref.WeakReference;

public class EmergencyNumberView extends LinearLayout
{
	private EmergencyNumberViewPresenter mPresenter;

	private ORSpinner spinner;

	private LinearLayout   vEmergencyNumberCellContainer;
	private LinearLayout   vConsultantCellContainer;
	private TextView       vConsultantCellSectionTitle;
	private TextView       vEmergencyNumberCellSectionTitle;
	private ImageView      vEmergencyNumberCellDivider;
	/**
	 * The contact most recently passed in. The section builders read it, so it is set before they
	 * run.
	 */
	private EmergencyCountryContact mEmergencyCountryContact;

	public EmergencyNumberView( Context context )
	{
		this( context, null );
	}


	public EmergencyNumberView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}


	/**
	 * init inflates the layout into this view before onFinishInflate looks up the children; in the
	 * reverse order, the lookups would find nothing. When the view is inflated from XML, the
	 * framework calls onFinishInflate again, which repeats the lookups and the spinner setup.
	 */
	public EmergencyNumberView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		init();
		onFinishInflate();
	}


	public EmergencyNumberView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
		init();
		onFinishInflate();
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		spinner = findViewById( R.id.emergency_number__spinner );
		vEmergencyNumberCellContainer = findViewById( R.id.schutzbrief__emergency_number_cell_container );
		vConsultantCellContainer = findViewById( R.id.schutzbrief__emergency_consultant_cell_container );
		vConsultantCellSectionTitle = findViewById( R.id.schutzbrief__emergency_consultant_section_title );
		vEmergencyNumberCellSectionTitle = findViewById( R.id.schutzbrief__emergency_number_section_title );
		vEmergencyNumberCellDivider = findViewById( R.id.emergency_number_divider );
		setupDropDownSpinnerLayoutParams();
	}


	private void setupDropDownSpinnerLayoutParams()
	{
		// The spinner gets Toolbar.LayoutParams: full width, wrapped height, start gravity, and a
		// start margin equal to the action bar content inset.
		Toolbar.LayoutParams toolBarLP = new Toolbar.LayoutParams( Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.START );
		toolBarLP.setMarginStart( getResources().getDimensionPixelSize( R.dimen.shared__actionbar_left_content_inset ) );
		spinner.setLayoutParams( toolBarLP );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
		// Recomputes the drop-down width only when the bounds changed, because the width depends
		// on getWidth().
		if( changed )
		{
			setupSpinnerDropDown();
		}
	}


	private void setupSpinnerDropDown()
	{
		int left = ( int ) getResources().getDimension( R.dimen.oeamtclib__left_side_appbar_title_alignment );
		int right = ( int ) getResources().getDimension( R.dimen.shared__actionbar_left_content_inset );
		// For example, a width of 1080px with a left dimension of 72px and a right dimension of
		// 16px gives a drop-down 992px wide. The dimensions are in pixels and truncated by the
		// cast.
		spinner.setDropDownWidth( getWidth() - left - right );
	}


	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Runs on every attach and is paired with dropView on detach.
		mPresenter.takeView( this );

		enableLayoutTransition();
	}


	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		mPresenter.dropView( this );
	}


	private void init()
	{
		// The presenter is looked up under its class name. The cast requires the cache to hold an
		// EmergencyNumberViewPresenter under that key.
		PresenterCache presenterCache = ( ( PresenterCache ) getContext().getSystemService( PresenterCache.class.getName() ) );
		mPresenter = ( EmergencyNumberViewPresenter ) presenterCache.getPresenter( EmergencyNumberViewPresenter.class.getName() );

		LayoutInflater.from( getContext() ).inflate( R.layout.schutzbrief__emergency_number_view, this, true );
	}


	public void setSpinnerAdapter( TalvenexSpinnerAdapter adapter )
	{
		spinner.setAdapter( adapter );
		// The adapter is given a reference back to the spinner it now feeds.
		adapter.setSpinner( spinner );
	}


	private void enableLayoutTransition()
	{
		// A single LayoutTransition is shared by this view and the consultant container. CHANGING
		// is not enabled by default, so it is turned on here to animate siblings when a
		// consultant's information text expands or collapses.
		LayoutTransition layoutTransition = new LayoutTransition();
		layoutTransition.enableTransitionType( LayoutTransition.CHANGING);
		setLayoutTransition( layoutTransition );
		vConsultantCellContainer.setLayoutTransition( layoutTransition );
	}

	private void disableLayoutTransition(){
		setLayoutTransition( null );
		vConsultantCellContainer.setLayoutTransition( null );
	}

	public void setEmergencyCountryContact( EmergencyCountryContact emergencyCountryContact )
	{
		mEmergencyCountryContact = emergencyCountryContact;
		// Turning transitions off while cells are removed and added stops every cell from
		// animating in one by one. They are turned back on afterwards, so expanding information
		// text still animates.
		disableLayoutTransition();
		createEmergencyNumberSection();
		createEmergencyConsultantSection();
		enableLayoutTransition();
	}


	private void createEmergencyNumberSection()
	{
		// Clears the old cells first, so switching to another contact replaces the rows instead of
		// adding to them.
		vEmergencyNumberCellContainer.removeAllViews();

		// A null or empty list hides both the title and the divider. A non-empty list where every
		// phone is null still shows the title, but with no cells.
		if( mEmergencyCountryContact.getEmergencyCountryNumbers() == null ||
			mEmergencyCountryContact.getEmergencyCountryNumbers().isEmpty() )
		{
			vEmergencyNumberCellSectionTitle.setVisibility( GONE );
			vEmergencyNumberCellDivider.setVisibility( GONE );
			return;
		}

		vEmergencyNumberCellSectionTitle.setVisibility( VISIBLE );
		vEmergencyNumberCellDivider.setVisibility( VISIBLE );

		for( EmergencyNumber emergencyNumber : mEmergencyCountryContact.getEmergencyCountryNumbers() )
		{
			// Entries without a phone are skipped, because the cell's button cannot be hidden.
			if( emergencyNumber.getEmergencyNumberPhone() != null )
			{
				EmergencyNumberCell emergencyNumberCell = new EmergencyNumberCell( getContext() );
				// Each cell gets its own listener, and that listener holds this view only weakly.
				emergencyNumberCell.setEmergencyNumberPhoneClickedListener( new EmergencyNumberPhoneClickedListener( this ) );

				emergencyNumberCell.setEmergencyNumberName( emergencyNumber.getEmergencyNumberName() );
				emergencyNumberCell.setEmergencyNumberPhone( emergencyNumber.getEmergencyNumberPhone() );
				vEmergencyNumberCellContainer.addView( emergencyNumberCell );
			}
		}
	}


	private void createEmergencyConsultantSection()
	{
		vConsultantCellContainer.removeAllViews();

		if( mEmergencyCountryContact.getEmergencyCountryConsultants() == null ||
			mEmergencyCountryContact.getEmergencyCountryConsultants().isEmpty() )
		{
			vConsultantCellSectionTitle.setVisibility( GONE );
			return;
		}

		vConsultantCellSectionTitle.setVisibility( VISIBLE );
		for( int i = 0; i < mEmergencyCountryContact.getEmergencyCountryConsultants().size(); i++ )
		{
			EmergencyConsultant emergencyConsultant = mEmergencyCountryContact.getEmergencyCountryConsultants().get( i );
			// A consultant gets a cell if it has information or a phone. A consultant with only a
			// name is skipped.
			if( emergencyConsultant.getEmergencyConsultantFormattedInformation() != null || emergencyConsultant.getEmergencyConsultantPhoneNumber() != null )
			{
				ConsultantCell consultantCell = getConsultantCell( i, emergencyConsultant );
				vConsultantCellContainer.addView( consultantCell );
			}
		}
	}


	private ConsultantCell getConsultantCell( int currentIndex, EmergencyConsultant consultant )
	{
		// The last position is measured against the full consultant list, including entries the
		// loop skips. For example, with 3 consultants only the one at index 2 hides its divider.
		boolean isLastCell = currentIndex == mEmergencyCountryContact.getEmergencyCountryConsultants().size() - 1;
		ConsultantCell consultantCell = new ConsultantCell( getContext() );
		if( isLastCell )
		{
			consultantCell.hideDivider();
		}

		consultantCell.setEmergencyConsultantPhoneClickedListener( new EmergencyConsultantPhoneClickedListener( this ) );
		consultantCell.setEmergencyConsultantName( consultant.getEmergencyConsultantName() );
		consultantCell.setEmergencyConsultantPhone( consultant.getEmergencyConsultantPhoneNumber() );
		consultantCell.setEmergencyConsultantInfo( consultant.getEmergencyConsultantFormattedInformation() );

		return consultantCell;
	}


	/**
	 * A static class holding a WeakReference, so a cell's listener does not keep this view
	 * strongly reachable. If the view has been collected, the tap is ignored. Being nested, it can
	 * read the private mPresenter.
	 */
	private static class EmergencyNumberPhoneClickedListener implements EmergencyNumberCell.OnEmergencyNumberPhoneClickedListener
	{
		private final WeakReference<EmergencyNumberView> mEmergencyNumberViewWeakReference;


		public EmergencyNumberPhoneClickedListener( EmergencyNumberView emergencyNumberView )
		{
			mEmergencyNumberViewWeakReference = new WeakReference<>( emergencyNumberView );
		}


		@Override
		public void onEmergencyNumberPhoneClicked( String emergencyNumberName, String emergencyNumberPhone )
		{
			EmergencyNumberView emergencyNumberView = mEmergencyNumberViewWeakReference.get();
			if( emergencyNumberView != null )
			{
				emergencyNumberView.mPresenter.makeDial( emergencyNumberName, emergencyNumberPhone );
			}
		}
	}


	/**
	 * Does the same for consultant cells and sends their name and phone to the same makeDial.
	 */
	private static class EmergencyConsultantPhoneClickedListener implements ConsultantCell.OnEmergencyConsultantPhoneClickedListener
	{
		private final WeakReference<EmergencyNumberView> mEmergencyNumberViewWeakReference;


		public EmergencyConsultantPhoneClickedListener( EmergencyNumberView emergencyNumberView )
		{
			mEmergencyNumberViewWeakReference = new WeakReference<>( emergencyNumberView );
		}


		@Override
		public void onEmergencyConsultantPhoneClicked( String emergencyConsultantName, String emergencyConsultantPhone )
		{
			EmergencyNumberView emergencyNumberView = mEmergencyNumberViewWeakReference.get();
			if( emergencyNumberView != null )
			{
				emergencyNumberView.mPresenter.makeDial( emergencyConsultantName, emergencyConsultantPhone );
			}
		}
	}
}
