/*
 * Builds the fixed list of sections and cells for a member's account screen from one User, once,
 * in the constructor, and tells the list framework which view class draws each section and cell
 * type. Each setup method reads the user and fills a map of cells keyed by cell id: a heading or
 * summary cell, then info, item or placeholder cells, then any server-supplied links, each
 * preceded by a divider cell. The family section is added only for active members. The resulting
 * list is returned unchanged by getSections, and the last-update text is a separate value that
 * callers set and read.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.baseshared.views.views.LinkView;
import at.talvenex.baseshared.views.views.MyTalvenexLink;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.core.user.User;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.view.CellDividerView;
import at.talvenex.subappmyoeamtc.view.ExpandableView;
import at.talvenex.subappmyoeamtc.view.MembershipCellView;
import at.talvenex.subappmyoeamtc.view.MembershipSectionHeaderView;
import at.talvenex.subappmyoeamtc.view.MyDataCellView;
import at.talvenex.subappmyoeamtc.view.MyFamilyCellView;
import at.talvenex.subappmyoeamtc.view.MyFamilyHeaderCellView;
import at.talvenex.subappmyoeamtc.view.NewsletterCellView;
import at.talvenex.subappmyoeamtc.view.SchutzbriefCellView;
import at.talvenex.subappmyoeamtc.view.VehicleCellView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

public class MyTalvenexDataSource implements ListSectionDataSource {

    /**
     * Built once by the constructor and returned as-is by getSections; nothing in this class
     * rebuilds it when the user changes.
     */
    private List<Section> mSections;
    private User mUser;
    /**
     * Never read while building sections; it is only stored for callers through the getter and
     * setter.
     */
    private String mLastUpdate;

    /**
     * The user must be assigned before setupSections runs, because every setup method reads mUser.
     */
    public MyTalvenexDataSource(User user) {
        mUser = user;
        mSections = setupSections();
    }

    public String getLastUpdate() {
        return mLastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        mLastUpdate = lastUpdate;
    }

    /**
     * Assigns the field as well as returning it, so the constructor's assignment stores the same
     * list object. Section order is fixed: membership, Schutzbrief, vehicles, family, newsletter,
     * my data.
     */
    private List<Section> setupSections() {
        mSections = new ArrayList<>();
        Section section = setupMemberShipSection();
        mSections.add(section);

        section = setupSchutzbriefSection();
        mSections.add(section);

        section = setupVehicleSection();
        mSections.add(section);

        // Returns null when the user is not an active member, and the check below then leaves the
        // family section out.
        section = setupMyFamilySection();

        if (section != null) {
            mSections.add(section);
        }

        section = setupNewsLetterSection();
        mSections.add(section);

        section = setupMyDataSection();
        mSections.add(section);

        return mSections;
    }

    private Section setupMemberShipSection() {
        if (mUser == null) return null;

        MembershipSection memberShipSection = new MembershipSection("TALVENEXMembership");
        // Compared by reference to the enum constant. The same flag picks the intro text further
        // down.
        boolean userActive = mUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER;
        memberShipSection.setShowAsActive(userActive);

        // Generic title used when the category is null or is not one of the three letters. For
        // example, "m" matches case-insensitively and yields "MOTORRAD MITGLIEDSCHAFT".
        String title = "MITGLIEDSCHAFT";
        String category = mUser.getMembershipCategory();
        if (category != null) {
            if (category.equalsIgnoreCase("A")) {
                title = "AUTO MITGLIEDSCHAFT";
            } else if (category.equalsIgnoreCase("M")) {
                title = "MOTORRAD MITGLIEDSCHAFT";
            } else if (category.equalsIgnoreCase("T")) {
                title = "TOURING MITGLIEDSCHAFT";
            }
        }
        memberShipSection.setTitle(title);
        if (mUser.getUserClubcard() != null) {
            memberShipSection.setBeginOfMembership(mUser.getUserClubcard().getBeginOfMembership());
        }
        // Set unconditionally, whatever the membership state or clubcard presence.
        memberShipSection.setHasMembershipCard(true);

        // The section object itself is stored as the first cell under its own id, so
        // getCellViewType must map MembershipSection to a cell view. Putting a second cell under
        // an existing id replaces the earlier entry.
        HashMap<String, ListCell> content = new LinkedHashMap<>();
        content.put(memberShipSection.getId(), memberShipSection);

        ExpandableCell memberShipExpandableCell = new ExpandableCell("TALVENEXMembershipInfo");
        memberShipExpandableCell.setTitle("Vorteile Ihrer Mitgliedschaft");

        String introText = userActive
                ? "Mit Ihrer Mitgliedschaft haben Sie bestens vorgesorgt und können auf das umfassende Leistungsangebot des Clubs vertrauen:"
                : "Es gibt viele gute Gründe Mitglied beim ÖAMTC zu sein. Egal womit Sie unterwegs sind (Auto, Motorrad, Fahrrad oder ohne Fahrzeug), eine Mitgliedschaft bietet Ihnen:";

        memberShipExpandableCell.setIntroductionText(introText);

        // Each feature is keyed by the drawable resource id of its icon, so two features with the
        // same icon would keep only the later text.
        HashMap<Integer, String> features = new LinkedHashMap<>();
        features.put(R.drawable.schutzbrief__expanded_item_icon_pannehilfe, "Pannenhilfe");
        features.put(R.drawable.schutzbrief__expanded_item_icon_leistungen, "Prüfdienst-Leistungen");
        features.put(R.drawable.schutzbrief__expanded_item_icon_rechtshilfe, "Rechtshilfe");
        features.put(R.drawable.schutzbrief__expanded_item_icon_versicherungs_service, "Versicherungs-Service");
        features.put(R.drawable.schutzbrief__expanded_item_icon_magazine, "Mobilitätsmagazin auto touring");
        features.put(R.drawable.schutzbrief__expanded_item_icon_reise_service, "Reise-Service");
        features.put(R.drawable.schutzbrief__expanded_item_icon_vorteilspartner, "Vorteilspartner");
        // The closing "u.v.m" entry uses the transparent color resource as its key instead of an
        // icon drawable.
        features.put(android.R.color.transparent, "u.v.m");
        memberShipExpandableCell.setContent(features);

        content.put(memberShipExpandableCell.getId(), memberShipExpandableCell);

        // Each link adds two cells, a divider and then the link. For example, two links produce
        // Divider0, link "0", Divider1, link "1" after the info cell.
        if (mUser.getMyTalvenexLinks() != null) {
            List<GsonUserResponse.UILinkElement> links = mUser.getMyTalvenexLinks().getMembershipLinks();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    //add divider
                    CellDivider cellDivider = createCellDivider("TALVENEXMembershipLinkDivider" + i, 0, 0);
                    content.put(cellDivider.getId(), cellDivider);

                    //add link
                    MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), links.get(i).getTitle());
                    linkCell.setLink(links.get(i).getUrl());
                    content.put(linkCell.getId(), linkCell);
                }
            }
        }

        memberShipSection.setContent(content);

        return memberShipSection;
    }

    private Section setupSchutzbriefSection() {
        if (mUser == null) return null;

        SchutzbriefSection schutzbriefSection = new SchutzbriefSection("TALVENEXSchutzbrief");
        schutzbriefSection.setTitle("SCHUTZBRIEF");

        // Main members need both a Schutzbrief contract and the entitlement flag. For example, a
        // main member who is entitled but has no contract is shown as inactive, while a non-main
        // member who is entitled is shown as active.
        boolean isActiveMember = false;

        if (mUser.isHauptmitglied()) {
            isActiveMember = mUser.hasSchutzbriefContract() && mUser.isSBBerechtigt();
        } else {
            //for non-main members, just check isSBBerechtigt
            isActiveMember = mUser.isSBBerechtigt();
        }

        schutzbriefSection.setShowAsActive(isActiveMember);

        HashMap<String, ListCell> content = new LinkedHashMap<>();
        content.put(schutzbriefSection.getId(), schutzbriefSection);

        ExpandableCell schutbriefExpandableCell = new ExpandableCell("TALVENEXSchutzbriefInfo");

        HashMap<Integer, String> features = new LinkedHashMap<>();

        String title = "";
        String introText = "";

        // Both branches build the same feature list; only the title and introduction text depend
        // on the active state.
        if (isActiveMember) {
            features.put(R.drawable.schutzbrief__expanded_item_icon_hubschrauber_rettung, "Hubschrauber-Rettung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_kranken_ruckholung, "Kranken-Rückholung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_fahrzeug_ruckholung, "Fahrzeug-Rückholung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_abschleppung, "Abschleppung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_krankenschutz, "Krankenschutz");
            features.put(R.drawable.schutzbrief__expanded_item_icon_ubernachtungskosten, "Übernachtungskosten");
            features.put(R.drawable.schutzbrief__expanded_item_icon_wildschadenhilfe, "Wildschadenhilfe");
            features.put(android.R.color.transparent, "u.v.m");

            title = "Vorteile Ihres Schutzbriefs";
            introText = "Mit dem ÖAMTC Schutzbrief haben Sie für sich und Ihre Familie bestens vorgesorgt. Der Schutzbrief bietet Ihnen:";

        } else {
            features.put(R.drawable.schutzbrief__expanded_item_icon_hubschrauber_rettung, "Hubschrauber-Rettung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_kranken_ruckholung, "Kranken-Rückholung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_fahrzeug_ruckholung, "Fahrzeug-Rückholung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_abschleppung, "Abschleppung");
            features.put(R.drawable.schutzbrief__expanded_item_icon_krankenschutz, "Krankenschutz");
            features.put(R.drawable.schutzbrief__expanded_item_icon_ubernachtungskosten, "Übernachtungskosten");
            features.put(R.drawable.schutzbrief__expanded_item_icon_wildschadenhilfe, "Wildschadenhilfe");
            features.put(android.R.color.transparent, "u.v.m");

            title = "Das kann der Schutzbrief";
            introText = "Sicherheit für das ganze Jahr. In Österreich, Europa und rund ums Mittelmeer - für Sie und Ihre Familie.";
        }

        schutbriefExpandableCell.setTitle(title);
        schutbriefExpandableCell.setIntroductionText(introText);
        schutbriefExpandableCell.setContent(features);

        content.put(schutbriefExpandableCell.getId(), schutbriefExpandableCell);

        if (mUser.getMyTalvenexLinks() != null) {
            List<GsonUserResponse.UILinkElement> links = mUser.getMyTalvenexLinks().getSchutzbriefLinks();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    //add divider
                    CellDivider cellDivider = createCellDivider("TALVENEXSchutzbriefLinkDivider" + i, 0, 0);
                    content.put(cellDivider.getId(), cellDivider);

                    //add link
                    MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), links.get(i).getTitle());
                    linkCell.setLink(links.get(i).getUrl());
                    content.put(linkCell.getId(), linkCell);
                }
            }
        }

        schutzbriefSection.setContent(content);
        return schutzbriefSection;
    }

    private Section setupVehicleSection() {
        if (mUser == null) return null;

        VehiclesSection vehiclesSection = new VehiclesSection("TALVENEXVehicle", "Meine Fahrzeuge");
        HashMap<String, ListCell> content = new LinkedHashMap<>();
        // A null list and an empty list both lead to the placeholder cell below.
        boolean hasVehicles = mUser.getUserVehicles() != null && mUser.getUserVehicles().size() > 0;

        if (hasVehicles) {
            for (int i = 0; i < mUser.getUserVehicles().size(); i++) {
                GsonUserResponse.Vehicle vehicle = mUser.getUserVehicles().get(i);

                //add divider
                if (i > 0) {
                    CellDivider cellDivider = createCellDivider(
                            "TALVENEXVehiclesCellDivider" + i
                            , R.dimen.oeamtclib__listitem_topbottom_padding
                            , R.dimen.oeamtclib__listitem_topbottom_padding
                    );
                    content.put(cellDivider.getId(), cellDivider);
                }

                VehicleCell cell = new VehicleCell(vehicle);
                // Keyed by the vehicle identifier, so two vehicles with the same identifier leave
                // only the later one in the map.
                content.put(cell.getId(), cell);
            }

        } else {
            //Sie haben noch keine Fahrzeuge beim ÖAMTC hinterlegt.
            MyDataCell noVehiclesCell = new MyDataCell("TALVENEXNoVehiclesCell");
            noVehiclesCell.setTitle("Sie haben noch keine Fahrzeuge beim ÖAMTC hinterlegt.");
            content.put(noVehiclesCell.getId(), noVehiclesCell);
        }

        if (mUser.getMyTalvenexLinks() != null) {
            List<GsonUserResponse.UILinkElement> links = mUser.getMyTalvenexLinks().getMyVehiclesLinks();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    //add divider
                    int topPadding = 0;
                    if (i == 0) {
                        topPadding = R.dimen.oeamtclib__listitem_topbottom_padding;
                    }
                    CellDivider cellDivider = createCellDivider("TALVENEXVehiclesLinkDivider" + i,
                            topPadding, 0);
                    content.put(cellDivider.getId(), cellDivider);

                    //add link
                    MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), links.get(i).getTitle());
                    linkCell.setLink(links.get(i).getUrl());
                    content.put(linkCell.getId(), linkCell);
                }
            }
        }

        vehiclesSection.setContent(content);

        return vehiclesSection;
    }

    private Section setupNewsLetterSection() {
        if (mUser == null) return null;

        NewsletterSection newsLetterSection = new NewsletterSection("TALVENEXNewsLetter");
        newsLetterSection.setTitle("Meine Newsletter");

        HashMap<String, ListCell> content = new LinkedHashMap<>();
        List<GsonUserResponse.NewsletterSubcription> newsLetterSubs = mUser.getNewsletterSubcriptions();
        // The placeholder appears only when the list is null or empty; a non-empty list with no
        // subscribed entries yields no newsletter cells and no placeholder.
        boolean hasNewsLetterSubs = newsLetterSubs != null && newsLetterSubs.size() > 0;

        if (hasNewsLetterSubs) {
            for (GsonUserResponse.NewsletterSubcription newsletterSubcription : newsLetterSubs) {
                // Unsubscribed entries are skipped.
                if (newsletterSubcription.getSubscribed()) {
                    // The title doubles as the cell id, so subscriptions sharing a title collapse
                    // into one map entry.
                    NewsletterCell cell = new NewsletterCell(newsletterSubcription.getTitle());
                    cell.setTitle(newsletterSubcription.getTitle());

                    content.put(cell.getId(), cell);
                }
            }

        } else {
            //Sie haben noch keine Newsletter abonniert.
            MyDataCell noNewslettersCell = new MyDataCell("TALVENEXNoNewsletterCell");
            noNewslettersCell.setTitle("Sie haben noch keine Newsletter abonniert.");
            content.put(noNewslettersCell.getId(), noNewslettersCell);
        }

        if (mUser.getMyTalvenexLinks() != null) {
            List<GsonUserResponse.UILinkElement> links = mUser.getMyTalvenexLinks().getMyNewsletterLinks();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    //add divider
                    int topPadding = 0;
                    if (i == 0) {
                        // This first-link padding resource is also reused by the my-data and
                        // family sections.
                        topPadding = R.dimen.my_talvenex__newsletter_link_divider_padding_top;
                    }
                    CellDivider cellDivider = createCellDivider("TALVENEXNewsletterLinkDivider" + i, topPadding, 0);
                    content.put(cellDivider.getId(), cellDivider);

                    //add link
                    MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), links.get(i).getTitle());
                    linkCell.setLink(links.get(i).getUrl());
                    content.put(linkCell.getId(), linkCell);
                }
            }
        }

        newsLetterSection.setContent(content);

        return newsLetterSection;
    }

    private Section setupMyDataSection() {
        if (mUser == null) return null;

        MyDataSection myDataSection = new MyDataSection("TALVENEXMyDataSection");
        myDataSection.setTitle("Meine Daten");

        HashMap<String, ListCell> content = new LinkedHashMap<>();
        // A fixed text cell that is always present regardless of user data; the section's actual
        // actions come only from the links added below.
        MyDataCell myDataCell = new MyDataCell("TALVENEXMyDataCell");
        myDataCell.setTitle("Ändern Sie Ihre persönlichen Daten wie Adresse, Bankdaten usw.");
        content.put(myDataCell.getId(), myDataCell);

        if (mUser.getMyTalvenexLinks() != null) {
            List<GsonUserResponse.UILinkElement> links = mUser.getMyTalvenexLinks().getMyDataLinks();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    //add divider
                    int topPadding = 0;
                    if (i == 0) {
                        topPadding = R.dimen.my_talvenex__newsletter_link_divider_padding_top;
                    }
                    CellDivider cellDivider = createCellDivider("TALVENEXMyDataLinkDivider" + i, topPadding, 0);
                    content.put(cellDivider.getId(), cellDivider);

                    //add link
                    MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), links.get(i).getTitle());
                    linkCell.setLink(links.get(i).getUrl());
                    content.put(linkCell.getId(), linkCell);
                }
            }
        }

        myDataSection.setContent(content);

        return myDataSection;
    }

    private Section setupMyFamilySection() {
        if (mUser == null) return null;

        // Uses equals on the state, unlike the reference comparison in the membership section. Any
        // state other than ACTIVE_MEMBER returns null.
        boolean displayMyFamilySection = mUser.getMembershipState().equals(User.UserMembershipState.ACTIVE_MEMBER);

        if (displayMyFamilySection) {
            MyFamilySection myfamilysection = new MyFamilySection("TALVENEXMyFamilySection");
            myfamilysection.setTitle("Meine Familie");

            HashMap<String, ListCell> content = new LinkedHashMap<>();
            MyFamilyHeaderCell myFamilyHeaderCell = new MyFamilyHeaderCell("TALVENEXMyFamilyHeaderCell");
            myFamilyHeaderCell.setTitle("Schutz & Vorteile auch für Ihre Familie");
            content.put(myFamilyHeaderCell.getId(), myFamilyHeaderCell);

            // Only a null list shows the placeholder; an empty list leaves just the header cell
            // before the links.
            if (mUser.getHouseholdPersons() != null) {
                for (int i = 0; i < mUser.getHouseholdPersons().size(); i++) {
                    GsonUserResponse.HouseholdPerson person = mUser.getHouseholdPersons().get(i);

                    // Each person's cell is keyed by their Cknr value.
                    MyFamilyCell myfamilyprofilecell = new MyFamilyCell(person.getCknr());
                    myfamilyprofilecell.setTitleFormatted(
                            person.getVorname(),
                            person.getNachname(),
                            person.getGeburtstag()
                    );
                    // setTitleFormatted must run first, because the plain title is copied from the
                    // formatted one.
                    myfamilyprofilecell.setTitle(myfamilyprofilecell.getTitleFormatted());
                    myfamilyprofilecell.setIsMember(person.getMgBerechtigt());
                    myfamilyprofilecell.setIsSchutzbrief(person.getSbBerechtigt());

                    // Type codes are matched case-insensitively. An unrecognised code leaves the
                    // subtitle unset, while a missing code gets the plain "Schutzbrief geschützt"
                    // text.
                    if (person.getHaushaltPersonType() != null) {
                        String personType = person.getHaushaltPersonType();

                        if (personType.equalsIgnoreCase("POC")) {
                            myfamilyprofilecell.setSubTitle("Schutzbrief geschützt\nInfo: Nur Personenleistungen");
                        } else if (personType.equalsIgnoreCase("HHP")) {
                            myfamilyprofilecell.setSubTitle("Partner-Mitgliedschaft");
                        } else if (personType.equalsIgnoreCase("IEV")) {
                            myfamilyprofilecell.setSubTitle("Kinder-Mitgliedschaft");
                        }
                    } else {
                        myfamilyprofilecell.setSubTitle("Schutzbrief geschützt");
                    }

                    content.put(myfamilyprofilecell.getId(), myfamilyprofilecell);

                    // Dividers are added only between persons. Each has no top padding and the
                    // standard bottom padding.
                    boolean isLastItem = i == mUser.getHouseholdPersons().size() - 1;
                    if (!isLastItem) {
                        //add divider
                        CellDivider cellDivider = createCellDivider(
                                myfamilyprofilecell.getTitleFormatted()
                                , 0
                                , R.dimen.oeamtclib__listitem_topbottom_padding
                        );
                        content.put(cellDivider.getId(), cellDivider);
                    }
                }
            } else {
                MyDataCell noFamilyCell = new MyDataCell("TALVENEXNoFamilyMembersAddedCell");
                noFamilyCell.setTitle("Sie haben noch keine Familienmitglieder angemeldet? Nutzen Sie doch die vielen Vorteile!");
                content.put(noFamilyCell.getId(), noFamilyCell);
            }

            //add links
            if (mUser.getMyTalvenexLinks() != null) {
                List<GsonUserResponse.UILinkElement> myFamilyLinks = mUser.getMyTalvenexLinks().getMyFamilyLinks();
                if (myFamilyLinks != null && myFamilyLinks.size() > 0) {
                    for (int i = 0; i < myFamilyLinks.size(); i++) {
                        //add divider
                        int topPadding = 0;
                        if (i == 0) {
                            topPadding = R.dimen.my_talvenex__newsletter_link_divider_padding_top;
                        }
                        CellDivider cellDivider = createCellDivider("TALVENEXMyFamilyLinkDivider" + i, topPadding, 0);
                        content.put(cellDivider.getId(), cellDivider);

                        //add link
                        MyTalvenexLink linkCell = new MyTalvenexLink(String.valueOf(i), myFamilyLinks.get(i).getTitle());
                        linkCell.setLink(myFamilyLinks.get(i).getUrl());
                        content.put(linkCell.getId(), linkCell);
                    }
                }
            }

            myfamilysection.setContent(content);

            return myfamilysection;
        } else {
            return null;
        }
    }

    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class clazz) {
        if (clazz == null) {
            return null;

        } else if (clazz.equals(MembershipSection.class)
                || clazz.equals(SchutzbriefSection.class)) {
            return MembershipSectionHeaderView.class;

        } else if (
            clazz.equals(NewsletterSection.class)
                || clazz.equals(VehiclesSection.class)
                || clazz.equals(MyFamilySection.class)
                || clazz.equals(MyDataSection.class)
        ) {
            return SectionView.class;
        }
        return null;
    }

    @Override
    public Class getCellViewType(Class clazz) {
        if (clazz == null) {
            return null;
        } else if (clazz.equals(SchutzbriefSection.class)) {
            return SchutzbriefCellView.class;
        } else if (clazz.equals(MembershipSection.class)) {
            return MembershipCellView.class;
        } else if (clazz.equals(ExpandableCell.class)) {
            return ExpandableView.class;
        } else if (clazz.equals(MyTalvenexLink.class)) {
            return LinkView.class;
        } else if (clazz.equals(VehicleCell.class)) {
            return VehicleCellView.class;
        } else if (clazz.equals(CellDivider.class)) {
            return CellDividerView.class;
        } else if (clazz.equals(NewsletterCell.class)) {
            return NewsletterCellView.class;
        } else if (clazz.equals(MyDataCell.class)) {
            return MyDataCellView.class;
        } else if (clazz.equals(MyFamilyHeaderCell.class)) {
            return MyFamilyHeaderCellView.class;
        } else if (clazz.equals(MyFamilyCell.class)) {
            return MyFamilyCellView.class;
        }
        return null;
    }

    /**
     * Every divider shares the same left inset. The top and bottom values are dimension resource
     * ids, and callers pass 0 where they want no specific padding.
     */
    private CellDivider createCellDivider(String id, int paddingTopResource, int paddingBottomResource) {
        CellDivider cellDivider = new CellDivider(id);
        cellDivider.setPaddingLeftResourceDimen(R.dimen.oeamtclib__left_side_appbar_title_alignment);
        cellDivider.setPaddingTopResourceDimen(paddingTopResource);
        cellDivider.setPaddingBottomResourceDimen(paddingBottomResource);
        return cellDivider;
    }
}
