/*
 * Builds and edits the packing list for one delivery shipment by camera scanning, and keeps every
 * row in step with a Realm LocalDOShipment record that shares the row's cid as its realm id.
 * onCreate binds the views and calls initObjects, which loads the stored rows for the shipment
 * code into rowPackingList and reads the shipment's boxes from the intent. Each scan result is
 * matched against existing rows to raise their scanned quantity, or becomes a new row built from a
 * box, a CustomerItem or a free koli entry. Row taps, the add-unit dialog and the pallet screen
 * result also add, edit or delete rows. After each change, listPackingAdapter must be told to
 * redraw.
 */
package com.alvavio.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.ResultPoint;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListCustomerItemAdapter;
import com.alvavio.android.adapter.ListPackingAdapter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.RowPacking;
import com.alvavio.android.model.realm.CustomerItem;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.mvp.ifc.AddVariantView;
import com.alvavio.android.mvp.imp.AddVariantPresenter;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.HyperLogHelper;
import com.alvavio.android.utility.NotificationUtility;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Implements AddVariantView so the presenter can show or hide the progress dialog and ask about
 * connectivity through this activity.
 */
public class AddVariantActivity extends MvpActivity<AddVariantView, AddVariantPresenter> implements AddVariantView {
	@BindView(R.id.btn_scan_variant)
	ImageButton btn_scan_variant;
	@BindView(R.id.tv_list_item_label)
	TextView txtListItemLabel;
	@BindView(R.id.lv_variant)
	ListView lv_variant;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.title_toolbar)
	TextView title_toolbar;
	@BindView(R.id.zxing_barcode_scanner)
	DecoratedBarcodeView barcodeView;
	@BindView(R.id.rdbFlashState)
	ImageView rdbFlashState;

	/**
	 * Rebuilt on every row tap so each dialog has its own freshly inflated view and the row it
	 * edits.
	 */
	private AlertDialog materialDialogUbahUnit = null;
	/**
	 * Created lazily on the first koli button tap and reused afterwards, so it always shows the
	 * single dialogViewPopupKoli inflated in initObjects.
	 */
	private AlertDialog materialDialogTambahUnit = null;

	/**
	 * Lives inside dialogViewPopupKoli; its text and chosen suggestion decide what the add-unit
	 * dialog saves.
	 */
	private AutoCompleteTextView et_name;
	private View dialogViewPopupKoli;
	/**
	 * Both are filled from the pallet screen result; the id is 0 when that result carries none.
	 */
	private String currentSelectedPalletCode = "";
	private int selectedPalletId = 0;

	/**
	 * Counts taps on the list label; the fifth tap opens the clear-all dialog and resets it.
	 */
	private int labelClickCounter = 0;

	private ProgressDialog progressDialog;
	private String shipmentId;
	private String shipmentCode;
	/**
	 * Same list instance the adapter draws, so changes here show only after notifyDataSetChanged;
	 * new rows are inserted at index 0, newest first.
	 */
	private List<RowPacking> rowPackingList;
	private ListPackingAdapter listPackingAdapter;
	private CaptureManager captureManager;
	/**
	 * Item id of the generic koli unit, 0 when the intent has no "koli_id"; rows with this item id
	 * are flagged isKoli and get an editable name.
	 */
	private int koliId;
	private AlertDialog mdClearItems;
	LayoutInflater layoutInflater;
	MediaPlayer mediaPLayer;
	Uri notification;

	/**
	 * Boxes of the shipment passed in as the "shipment_box" extra; used to expand a shipment code
	 * scan, to match box code scans and to fill a chosen pallet.
	 */
	DetailShipmentModel.ShipmentBean.BoxesBean[] currentBoxes;

	private ListCustomerItemAdapter customerItemAdapter;
	/**
	 * Parsed from a string extra and handed to ListCustomerItemAdapter for the suggestion list.
	 */
	private int customerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initObjects, which uses them; the CaptureManager is created
		// afterwards and starts from the launching intent and saved state.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_variant);
		ButterKnife.bind(this);
		initObjects();
		captureManager = new CaptureManager(this, barcodeView);
		captureManager.initializeFromIntent(getIntent(), savedInstanceState);

	}

	@Override
	public void initObjects() {
		setSupportActionBar(toolbar);
		layoutInflater = LayoutInflater.from(this);
		title_toolbar.setText("Scan Item");
		// MediaPlayer.create returns null when the sound cannot be prepared, and
		// playSoundNotification then stays silent; the catch only covers a thrown failure.
		notification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
		try {
			mediaPLayer = MediaPlayer.create(getApplicationContext(), notification);
		} catch (Exception e) {
			HyperLogHelper.d("AddVariant.initObjects()", "Failed to load mediaPlayer");
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Silahkan tunggu...");

		// A missing "koli_id" gives 0, so only rows with item id 0 would count as koli.
		koliId = getIntent().getIntExtra("koli_id", 0);
		// Integer.valueOf throws NumberFormatException when "customer_id" is absent or not a whole
		// number, which stops the activity during creation.
		customerId = Integer.valueOf(getIntent().getStringExtra("customer_id"));
		Log.d("LOG", "Customer: " + customerId + " ||| Koli: " + koliId);
		customerItemAdapter = new ListCustomerItemAdapter(getApplicationContext(), customerId);
		rowPackingList = new ArrayList<>();
		Realm realm = Realm.getDefaultInstance();
		shipmentId = getIntent().getStringExtra("do_shipment_id");
		shipmentCode = getIntent().getStringExtra("do_shipment_code");

		System.out.println("SHIPMENT CODE " + shipmentCode);

		// Loads every stored row for this shipment code, across all pallets; each becomes a
		// RowPacking in the same order, with realmId set to the stored cid so later updates and
		// deletes find it.
		RealmResults<LocalDOShipment> localDOShipmentRealmResults = realm.where(LocalDOShipment.class).equalTo("do_shipment_code", shipmentCode).findAll();
		System.out.println("FOUND " + localDOShipmentRealmResults.size());
		for (int i = 0; i < localDOShipmentRealmResults.size(); i++) {

			System.out.println("INDEX " + i + " " + localDOShipmentRealmResults.get(i).getItemName());
			System.out.println("INDEX " + i + " " + localDOShipmentRealmResults.get(i).getItemId());
			System.out.println("INDEX " + i + " " + localDOShipmentRealmResults.get(i).getPalletId());
			System.out.println("INDEX " + i + " " + localDOShipmentRealmResults.get(i).getQty());
			System.out.println("INDEX " + i + " " + localDOShipmentRealmResults.get(i).getScanned_qty());


			// Marks the row as koli when its item id equals koliId, e.g. koliId 42 and item id 42
			// give true.
			final boolean isKoli = koliId == localDOShipmentRealmResults.get(i).getItemId();
			RowPacking rowPacking = new RowPacking(localDOShipmentRealmResults.get(i).getItemId(),
					localDOShipmentRealmResults.get(i).getBoxCode(),
					localDOShipmentRealmResults.get(i).getItemCode(),
					localDOShipmentRealmResults.get(i).getItemName(),
					localDOShipmentRealmResults.get(i).getItemBarcode(),
					localDOShipmentRealmResults.get(i).getQty(),
					localDOShipmentRealmResults.get(i).getScanned_qty(),
					localDOShipmentRealmResults.get(i).getDelta_qty(),
					localDOShipmentRealmResults.get(i).isNon_item_packing(),
					localDOShipmentRealmResults.get(i).getPalletCode(),
					isKoli

			);
			rowPacking.setRealmId(localDOShipmentRealmResults.get(i).getCid());
			rowPackingList.add(i, rowPacking);
		}

		// Arrays.copyOf with a target array type turns the Parcelable[] into BoxesBean[]; it
		// throws ArrayStoreException if an element is not a BoxesBean, and a missing extra makes
		// rawBoxes null.
		Parcelable[] rawBoxes = getIntent().getParcelableArrayExtra("shipment_box");
		currentBoxes = Arrays.copyOf(rawBoxes, rawBoxes.length, DetailShipmentModel.ShipmentBean.BoxesBean[].class);

		Log.d("LOG", "Parcel Items: ");
		for (int i = 0; i < currentBoxes.length; i++) {
			Log.d("LOG", currentBoxes[i].toString());
		}

		listPackingAdapter = new ListPackingAdapter(this, rowPackingList);
		lv_variant.setAdapter(listPackingAdapter);

		// Built once here and shown by onClickLabelItem; OK deletes all stored rows of this
		// shipment and empties the list.
		mdClearItems = new AlertDialog.Builder(this)
				.setTitle("Hapus Scanned Item(s)")
				.setMessage("Anda yakin ingin menghapus SEMUA item yang sudah di-scan?")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Resets the tap counter so another five taps are needed before the dialog
						// shows again.
						labelClickCounter = 0;
						clearLocalCache();
						dialog.dismiss();

					}
				})
				.create();



		// Inflated once with no parent; the add-unit dialog attaches this same view every time it
		// shows.
		dialogViewPopupKoli = layoutInflater.inflate(R.layout.popup_koli, null, false);

		et_name = dialogViewPopupKoli.findViewById(R.id.et_name);
		// Threshold 1 makes suggestions appear after the first typed character.
		et_name.setThreshold(1);
		et_name.setAdapter(customerItemAdapter);

		// Picking a suggestion remembers the CustomerItem; the add-unit dialog then saves that
		// item instead of a free koli row.
		et_name.setOnItemClickListener((parent, view, position, id) -> {
			CustomerItem item = customerItemAdapter.getItem(position);
			Log.d("LOG", "Clicked item is: " + item.getName());
			selectedItemFromPopup = item;
		});

		et_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CustomerItem item = customerItemAdapter.getItem(position);
				Log.d("LOG", "Selected item is: " + item.getName());
				selectedItemFromPopup = item;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Choosing a suggestion also replaces the text and fires this callback; returning
				// early keeps the picked item from being cleared by that change.
				if (et_name.isPerformingCompletion()) {
					return;
				}
				// Typing by hand drops the item picked from the suggestions
				selectedItemFromPopup = null;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		// The preference defaults to on; here only the icon changes, and the torch itself is
		// switched on when a scan starts.
		boolean isTorchOn = Prefs.getBoolean("torch-setting-status", true);
		if (isTorchOn) {
			rdbFlashState.setImageResource(R.drawable.ic_torch_on);
		}
	}

	@Override
	public void showProgress() {
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		progressDialog.dismiss();
	}

	@Override
	public boolean checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports connected; no active network gives
		// false.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * True from the start of decodeSingle until its result arrives; the torch toggle only lights
	 * the torch while this is true.
	 */
	boolean isCurrentlyScanning = false;

	@OnClick(R.id.rdbFlashState)
	void onTorchStateClicked() {
		// Flips the stored preference first, then acts on the old value: off→on lights the torch
		// only during a scan, on→off always turns the torch and icon off.
		boolean isTorchOn = Prefs.getBoolean("torch-setting-status", true);
		Prefs.putBoolean("torch-setting-status", !isTorchOn);

		if (!isTorchOn) {

			if (isCurrentlyScanning) {
				barcodeView.setTorchOn();
				rdbFlashState.setImageResource(R.drawable.ic_torch_on);
			}
		} else {
			barcodeView.setTorchOff();
			rdbFlashState.setImageResource(R.drawable.ic_torch_off);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// CaptureManager follows the activity lifecycle so the camera is paused, resumed and
		// released with it.
		captureManager.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		captureManager.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		captureManager.onDestroy();
	}

	@Override
	public AddVariantPresenter createPresenter() {
		return new AddVariantPresenter();
	}

	/**
	 * Hold the fields of the last opened edit dialog; they are filled with the row's values before
	 * it shows.
	 */
	EditText et_variantX = null;
	EditText et_variant_nameX = null;

	@OnItemClick(R.id.lv_variant)
	void onClick(final int position) {
		final RowPacking selectedPacking = rowPackingList.get(position);
		Log.d("LOG", "Packing: " + selectedPacking.toString());
		if (selectedPacking.getPalletCode() != null && !selectedPacking.getPalletCode().equalsIgnoreCase("")) {
			return;
		}
		final View dialogView = layoutInflater.inflate(R.layout.popup_variant_with_name, null, false);
		// Only the koli row may rename itself; for other rows the name field is read-only.
		if (rowPackingList.get(position).getItemId() != koliId) {
			dialogView.findViewById(R.id.et_variant_name).setEnabled(false);
		}
		// An empty label makes AlertDialog hide the negative button, so only non-item packing rows
		// get the delete ("Hapus") action.
		String deleteBtn = "";

		if(rowPackingList.get(position).isNon_item_packing()){
			deleteBtn = "Hapus";
		}

		materialDialogUbahUnit = new AlertDialog.Builder(this)
				.setTitle("Ubah Unit")
				.setView(dialogView)

				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						TextInputLayout tiLayoutVariantQty = dialogView.findViewById(R.id.til_variant);
						EditText et_variant = dialogView.findViewById(R.id.et_variant);
						EditText et_variant_name = dialogView.findViewById(R.id.et_variant_name);

						// An empty quantity sets an error and leaves both the row and its stored
						// record unchanged.
						if (TextUtils.isEmpty(et_variant.getText().toString())) {
							tiLayoutVariantQty.setError("Masukkan jumlah barang!");
							return;
						}

						if (selectedPacking.getItemId() == koliId)
							selectedPacking.setItemName(et_variant_name.getText().toString());

						selectedPacking.setScanned_qty(Integer.parseInt(et_variant.getText().toString()));
						// Delta is scanned minus expected, e.g. qty 10 and a new scanned value of
						// 7 give -3.
						selectedPacking.setDelta_qty(rowPackingList.get(position).getScanned_qty() - rowPackingList.get(position).getQty());
						// Rows without an item code are stored by barcode, so the update must look
						// them up by barcode; other rows are looked up by item code.
						if (selectedPacking.getItemCode().equals("")) { //item by barcode
							updateItemBarcodeToLocal(selectedPacking.getRealmId(), selectedPacking.getItemBarcode(), selectedPacking.getItemName(), selectedPacking.getScanned_qty(), selectedPacking.getDelta_qty());
							System.out.println("ITEMBARCODE " + selectedPacking.getItemBarcode() + " " + selectedPacking.getScanned_qty() + " " + selectedPacking.getDelta_qty());
						} else {  //item by code
							updateItemCodeToLocal(selectedPacking.getRealmId(), selectedPacking.getItemCode(), selectedPacking.getItemName(), selectedPacking.getScanned_qty(), selectedPacking.getDelta_qty());
							System.out.println("ITEMCODE " + selectedPacking.getItemCode() + " " + selectedPacking.getScanned_qty() + " " + selectedPacking.getDelta_qty());
						}


						materialDialogUbahUnit.dismiss();
					}
				})
				.setNegativeButton(deleteBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Picks one field to match the stored row: a non-empty item code first,
						// else a non-empty barcode, else a non-empty box code. A null item code
						// leaves proceedDeleting false, so no stored row is removed for it.
						boolean hasCode = selectedPacking.getItemCode() != null;
						boolean proceedDeleting = hasCode;
						if (hasCode) {
							if (!selectedPacking.getItemCode().equalsIgnoreCase("")) {
								proceedDeleting = false;
								deleteFromLocal(selectedPacking.getRealmId(), selectedPacking.getItemCode(), "itemCode");
							}
						}

						if (selectedPacking.getItemBarcode() != null && proceedDeleting) {
							if (!selectedPacking.getItemBarcode().equalsIgnoreCase("")) {
								proceedDeleting = false;
								deleteFromLocal(selectedPacking.getRealmId(), selectedPacking.getItemBarcode(), "itemBarCode");
							}
						}

						if (selectedPacking.getBoxCode() != null && proceedDeleting) {
							if (!selectedPacking.getBoxCode().equalsIgnoreCase("")) {
								deleteFromLocal(selectedPacking.getRealmId(), selectedPacking.getBoxCode(), "boxCode");
							}
						}


						// The list row is removed whichever branch ran, then the adapter redraws.
						rowPackingList.remove(selectedPacking);
						listPackingAdapter.notifyDataSetChanged();
					}
				})

				.create();

		// Pre-fills the dialog with the row's current scanned quantity and name.
		et_variantX = dialogView.findViewById(R.id.et_variant);
		et_variant_nameX = dialogView.findViewById(R.id.et_variant_name);

		et_variantX.setText(String.valueOf(rowPackingList.get(position).getScanned_qty()));
		et_variant_nameX.setText(rowPackingList.get(position).getItemName());
		materialDialogUbahUnit.show();


	}

	/**
	 * Set by the suggestion listeners and cleared by hand typing or by the reset after a save;
	 * null makes the add-unit dialog save a free koli row.
	 */
	private CustomerItem selectedItemFromPopup;

	@OnClick({R.id.btn_scan_variant, R.id.btn_koli, R.id.btn_pallet, R.id.button_done})
	void onClick(View view) {

		if (view.getId() == R.id.btn_scan_variant) {

			// The scan button stays disabled until the result callback enables it again, so only
			// one single-shot decode waits at a time.
			btn_scan_variant.setEnabled(false);
			rdbFlashState.setEnabled(true);
			// Lights the torch for this scan when the stored preference is on; the result callback
			// turns it off again.
			boolean isTorchOn = Prefs.getBoolean("torch-setting-status", true);

			if (isTorchOn) {
				barcodeView.setTorchOn();
				rdbFlashState.setImageResource(R.drawable.ic_torch_on);
			}

			isCurrentlyScanning = true;
			// decodeSingle calls back once for the first decoded barcode and then stops decoding
			// until the next tap.
			barcodeView.decodeSingle(new BarcodeCallback() {
				@Override
				public void barcodeResult(BarcodeResult result) {
					final String barcodeResult = result.getText();
					barcodeView.setTorchOff();
					isCurrentlyScanning = false;
					rdbFlashState.setEnabled(false);
					NotificationUtility.vibrateThePhone(getApplicationContext());

					boolean isNew = false;
					String newValueResult = null;
					// With an empty list, only a scan equal to the shipment code
					// (case-insensitive) fills the list with every box; any other text is treated
					// as a new item.
					if (rowPackingList.size() == 0) {
						Log.d("LOG", "Scanner: " + barcodeResult + " ||| ShipmentCode: " + shipmentCode);
						boolean scanningShipmentCode = barcodeResult.equalsIgnoreCase(shipmentCode);

						if (!scanningShipmentCode) {
							isNew = true;
						} else {
							Log.i("LOG", "This is scanning shipmentCode");
							playSoundNotification();
							// Each box is stored and listed with its box quantity as the scanned
							// quantity, expected quantity 0, and the box's own pallet.
							for (int i = 0; i < currentBoxes.length; i++) {
								DetailShipmentModel.ShipmentBean.BoxesBean item = currentBoxes[i];

								final boolean isKoli = koliId == item.getItemId();
								int cid = saveToLocal(item.getItemId(), shipmentCode, item.getCode(), item.getItemCode(),
										item.getDescription(), "", 0, item.getQty(), 0, true, item.getPalletId(), item.getPalletCode(), isKoli);
								final RowPacking packing = new RowPacking(
										item.getItemId(),
										item.getCode(),
										item.getItemCode(),
										item.getDescription(),
										"",
										0, item.getQty(), 0, true, item.getPalletCode(), isKoli);
								packing.setRealmId(cid);
								rowPackingList.add(0, packing);
							}
						}
					} else {
						// Rows are checked in list order; the first row whose box code, item code
						// or barcode equals the scan is incremented and the loop stops. If none
						// matches, isNew stays true from the last non-matching row and the scan is
						// looked up as a new item.
						for (int i = 0; i < rowPackingList.size(); i++) {
							System.out.println("RESULT " + result.getText());
							System.out.println("ITEM CODE " + rowPackingList.get(i).getItemCode());
							System.out.println("ITEM BARCODE " + rowPackingList.get(i).getItemBarcode());

							final RowPacking packing = rowPackingList.get(i);
							// Box codes compare case-insensitively, while item codes and barcodes
							// below must match exactly.
							if (packing.getBoxCode().equalsIgnoreCase(barcodeResult)) {

								System.out.println("SAMA BOX CODE");
								// E.g. a row with qty 5 and scanned 3 becomes scanned 4 and delta
								// -1; a scan-created row with qty 0 and scanned 1 becomes scanned
								// 2 and delta 2.
								rowPackingList.get(i).setScanned_qty(rowPackingList.get(i).getScanned_qty() + 1);
								rowPackingList.get(i).setDelta_qty(rowPackingList.get(i).getScanned_qty() - rowPackingList.get(i).getQty());
								playSoundNotification();
								// A box code match is stored through the item code lookup, so the
								// stored row is found by this row's item code and cid.
								updateItemCodeToLocal(packing.getRealmId(), packing.getItemCode(), packing.getItemName(), packing.getScanned_qty(), packing.getDelta_qty());
								isNew = false;
								break;
							} else if (packing.getItemCode().equals(barcodeResult)) {
								System.out.println("SAMA ITEM CODE");
								rowPackingList.get(i).setScanned_qty(rowPackingList.get(i).getScanned_qty() + 1);
								rowPackingList.get(i).setDelta_qty(rowPackingList.get(i).getScanned_qty() - rowPackingList.get(i).getQty());
								playSoundNotification();
								updateItemCodeToLocal(packing.getRealmId(), packing.getItemCode(), packing.getItemName(), packing.getScanned_qty(), packing.getDelta_qty());
								isNew = false;
								break;
							} else {

								if (packing.getItemBarcode() != null) {
									System.out.println("MASUK BARCODE TIDAK NULL");
									if (packing.getItemBarcode().equals(barcodeResult)) {
										System.out.println("MASUK ADA BARCODE DAN SAMA");
										packing.setScanned_qty(packing.getScanned_qty() + 1);
										packing.setDelta_qty(packing.getScanned_qty() - packing.getQty());
										newValueResult = packing.getItemBarcode();
										System.out.println("SCANNED QTY +1 : " + packing.getScanned_qty());
										System.out.println("DELTA QTY " + packing.getDelta_qty());
										playSoundNotification();
										updateItemBarcodeToLocal(packing.getRealmId(), packing.getItemBarcode(), packing.getItemName(), packing.getScanned_qty(), packing.getDelta_qty());

										isNew = false;
										break;
									} else {
										System.out.println("MASUK ADA BARCODE DAN TIDAK SAMA");
										// Keeps the scanned text as the value to search; isNew may
										// still be reset by a later matching row.
										newValueResult = barcodeResult;
										isNew = true;
									}
								} else {
									System.out.println("DATA BARU");
									isNew = true;
								}
							}


						}
					}


					if (isNew) {

						Log.i("LOG", "entering isNew checking");
						// newValueResult is only ever set to the scanned text or a barcode equal
						// to it, so both query fields are compared with the scanned value.
						final String searchedBarcode = newValueResult == null ? barcodeResult : newValueResult;
						Realm realm = Realm.getDefaultInstance();
						// Looks for a customer item whose code or barcode equals the scan;
						// findFirst returns null when none exists.
						RealmQuery<CustomerItem> customerItemRealmQuery = realm.where(CustomerItem.class)
								.equalTo("code", barcodeResult).or()
								.equalTo("barcode", searchedBarcode);
						final CustomerItem r = customerItemRealmQuery.findFirst();

						int itemQty = 1;
						boolean cannotFindSystemBarcode = r == null;

						if (cannotFindSystemBarcode) {
							// With no matching customer item, a scan equal to a shipment box code
							// (case-insensitive) adds that box with scanned 1 and no pallet; any
							// other text becomes a free row under koliId with the scanned text as
							// both name and barcode.
							if (currentBoxes.length > 0) {

								playSoundNotification();
								boolean isBoxCode = false;
								for (int i = 0; i < currentBoxes.length; i++) {

									if (currentBoxes[i].getCode().equalsIgnoreCase(barcodeResult)) {
										final DetailShipmentModel.ShipmentBean.BoxesBean item = currentBoxes[i];
										isBoxCode = true;
										System.out.println("MASUK SINI 4");
										final boolean isKoli = koliId == item.getItemId();
										int cid = saveToLocal(item.getItemId(), shipmentCode, item.getCode(), item.getItemCode(), item.getDescription(), "",
												0, 1, 0, true, 0, "", isKoli);
										final RowPacking packing = new RowPacking(item.getItemId(),
												item.getCode(), item.getItemCode(), item.getDescription(), "", 0, 1, 0, true, "", isKoli);
										packing.setRealmId(cid);
										rowPackingList.add(0, packing);

										listPackingAdapter.notifyDataSetChanged();


										// This branch returns early, so it refreshes the list and
										// enables the scan button itself instead of reaching the
										// end of the callback.
										btn_scan_variant.setEnabled(true);
										return;
									}
								}


								if (!isBoxCode) {
									Log.d("LOG", "ADD VAR " + koliId);
									playSoundNotification();

									final int idForNonBoxCode = koliId;
									int cid = saveKoliToLocal(idForNonBoxCode, shipmentCode, "", "", barcodeResult, barcodeResult, 0, 1, 0, true, true);
									final RowPacking packing = new RowPacking(idForNonBoxCode,
											"", "", barcodeResult, barcodeResult, 0, 1, 0, true, "", true);
									packing.setRealmId(cid);
									rowPackingList.add(0, packing);
								}
							}
							else {
								Log.d("LOG", "ADD VAR " + koliId);
								playSoundNotification();

								final int idForNonBoxCode = koliId;
								int cid = saveKoliToLocal(idForNonBoxCode, shipmentCode, "", "", barcodeResult, barcodeResult, 0, 1, 0, true, true);
								final RowPacking packing = new RowPacking(idForNonBoxCode,
										"", "", barcodeResult, barcodeResult, 0, 1, 0, true, "", true);
								packing.setRealmId(cid);
								rowPackingList.add(0, packing);
							}
						} else {
							// A known customer item becomes a new row with its id, code, name and
							// barcode, no box code and scanned quantity 1.
							String code = r.getCode();
							String barcode = r.getBarcode();


							Log.d("LOG", "EITHER CODE OR BARCODE IS FOUND");

							System.out.println(r.getId());
							final boolean isKoli = r.getId() == koliId;
							playSoundNotification();
							int cid = saveToLocal(r.getId(), shipmentCode, "", code, r.getName(), barcode, 0, itemQty, 0, true, 0, "", isKoli);
							final RowPacking packing = new RowPacking(r.getId(), "",
									code, r.getName(), barcode, 0, itemQty, 0, true, "", isKoli);
							packing.setRealmId(cid);
							rowPackingList.add(0, packing);

						}
					}


					listPackingAdapter.notifyDataSetChanged();
					btn_scan_variant.setEnabled(true);
				}

				@Override
				public void possibleResultPoints(List<ResultPoint> resultPoints) {

				}
			});
		}

		if (view.getId() == R.id.btn_koli) {

			// Built only on the first tap; later taps show the same dialog with the last entered
			// values cleared by the reset after a save.
			if (materialDialogTambahUnit == null) {
				materialDialogTambahUnit = new AlertDialog.Builder(this)
						.setTitle("Tambah Unit")
						.setView(dialogViewPopupKoli)

						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								TextInputLayout tiLayoutKoli = dialogViewPopupKoli.findViewById(R.id.til_koli);
								TextInputLayout tiLayoutKoliQty = dialogViewPopupKoli.findViewById(R.id.til_koli_qty);
								TextInputEditText et_koli_qty = dialogViewPopupKoli.findViewById(R.id.et_koli_qty);

								// Checks run in order: the quantity must parse, the name must not
								// be blank, and the quantity must be at least 1; the first failure
								// sets its error and returns without saving.
								int itemQty = 0;
								try {
									itemQty = Integer.parseInt(et_koli_qty.getText().toString());
								} catch (Exception e) {
									tiLayoutKoliQty.setError("Qty tidak dikenali, atau kosong.");
									return;
								}

								if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
									tiLayoutKoli.setError("Masukkan nama unit");
									return;
								}

								if (itemQty <= 0) {
									tiLayoutKoliQty.setError("Qty tidak boleh lebih kecil dari 1");
									return;
								}

								// A picked suggestion saves that customer item; otherwise a free
								// koli row is saved under koliId with the typed name and the fixed
								// barcode "KOLI".
								if (selectedItemFromPopup != null) {
									Log.d("LOG", "ADD VAR " + selectedItemFromPopup.getCode() + " ( " + selectedItemFromPopup.getId() + " ) ");
									boolean isKoliCheck = selectedItemFromPopup.getId() == koliId;
									playSoundNotification();

									int cid = saveKoliToLocal(selectedItemFromPopup.getId(), shipmentCode, "", selectedItemFromPopup.getCode(), selectedItemFromPopup.getName(), selectedItemFromPopup.getBarcode(), 0, itemQty, 0, true, isKoliCheck);
									final RowPacking packing = new RowPacking(selectedItemFromPopup.getId(),
											"", selectedItemFromPopup.getCode(), selectedItemFromPopup.getName(), selectedItemFromPopup.getBarcode(), 0, itemQty, 0, true, "", isKoliCheck);
									packing.setRealmId(cid);
									rowPackingList.add(0, packing);
								} else {
									Log.d("LOG", "ADD VAR " + koliId);
									playSoundNotification();
									final String name = et_name.getText().toString();
									final int idForKoli = koliId;
									int cid = saveKoliToLocal(idForKoli, shipmentCode, "", "", name, "KOLI", 0, itemQty, 0, true, true);
									final RowPacking packing = new RowPacking(idForKoli,
											"", "", name, "KOLI", 0, itemQty, 0, true, "", true);
									packing.setRealmId(cid);
									rowPackingList.add(0, packing);
								}

								materialDialogTambahUnit.dismiss();
								listPackingAdapter.notifyDataSetChanged();
								// Clearing the text fires the TextWatcher outside a completion,
								// which also clears selectedItemFromPopup for the next entry;
								// quantity returns to 1.
								et_name.setText("");
								et_koli_qty.setText("1");
							}
						})
						.create();
			}

			materialDialogTambahUnit.show();


		}

		if (view.getId() == R.id.btn_pallet) {
			// Forwards the same boxes and shipment identifiers so the pallet screen works on the
			// same shipment.
			Intent intent = new Intent(this, AddPalletActivity.class);

			intent.putExtra("shipment_box", getIntent().getParcelableArrayExtra("shipment_box"));
			intent.putExtra("do_shipment_code", shipmentCode);
			intent.putExtra("do_shipment_id", shipmentId);
			intent.putExtra("koli_id", koliId);
			System.out.println("KOLI ID ADA : " + koliId);
			// Request code PALLET is the one checked in onActivityResult.
			startActivityForResult(intent, Constanta.PALLET);
		}

		if (view.getId() == R.id.button_done) {
			// Rows are already written to Realm as they change, so finishing only reports success.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the PALLET request loads a pallet; a missing "pallet_id" gives 0.
		if (requestCode == Constanta.PALLET && resultCode == Activity.RESULT_OK) {
			currentSelectedPalletCode = data.getStringExtra("pallet_code");
			selectedPalletId = data.getIntExtra("pallet_id", 0);
			Log.d("LOG", "Result from pallet screen: " + currentSelectedPalletCode);
			loadSelectedPallet(currentSelectedPalletCode);
		}
	}

	private void loadSelectedPallet(String palletCode) {
		// Returns when the adapter already shows a row for this pallet code, so choosing the same
		// pallet twice adds nothing.
		if (listPackingAdapter.hasPalletCode(palletCode)) {
			return;
		}

		// Adds every box whose pallet code equals the chosen one (case-insensitive), using the box
		// quantity as scanned quantity and the chosen pallet id; the list redraws once after the
		// loop.
		for (int i = 0; i < currentBoxes.length; i++) {
			DetailShipmentModel.ShipmentBean.BoxesBean box = currentBoxes[i];
			if (box.getPalletCode().equalsIgnoreCase(palletCode)) {
				final boolean isKoli = box.getItemId() == koliId;
				playSoundNotification();
				int cid = saveToLocal(box.getItemId(), shipmentCode, box.getCode(), box.getItemCode(),
						box.getDescription(), "", 0, box.getQty(), 0, true, selectedPalletId, palletCode, isKoli);
				final RowPacking packing = new RowPacking(
						box.getItemId(),
						box.getCode(),
						box.getItemCode(),
						box.getDescription(),
						"",
						0, box.getQty(), 0, true, palletCode, isKoli);
				packing.setRealmId(cid);
				rowPackingList.add(0, packing);
			}
		}

		listPackingAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("ConstantConditions")
	private int saveKoliToLocal(int itemId, String shipmentCode, String boxCode, String itemCode,
	                            String itemName, String itemBarCode, int itemQty, int scannedQty, int deltaQty, final boolean isNonItem, boolean isItemUnit) {

		Log.d("LOG", "Saving to Unit: " + shipmentCode + " => "
				+ itemCode + "(" + itemId + ") :: "
				+ boxCode + " :: " + itemBarCode + " :: " + itemName
				+ " :: " + scannedQty);
		Realm realm = Realm.getDefaultInstance();
		final int finalItemId = itemId;
		final String finalShipmentCode = shipmentCode;
		final String finalBoxCode = boxCode;
		final String finalItemBarCode = itemBarCode;
		final String finalItemCode = itemCode;
		final String finalItemName = itemName;
		final int finalItemQty = itemQty;
		final int finalScannedQty = scannedQty;
		final int finalDeltaQty = deltaQty;
		final boolean finalIsItemUnit = isItemUnit;
		final CiDHolder cid = new CiDHolder();
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				LocalDOShipment localShipment = new LocalDOShipment(
						finalShipmentCode,
						finalItemId,
						finalBoxCode,
						finalItemCode,
						finalItemBarCode,
						finalItemName,
						finalItemQty,
						finalScannedQty,
						finalDeltaQty,
						isNonItem,
						0,
						"",
						finalIsItemUnit
				);
				// The next cid is one above the current maximum, or 1 when the table is empty,
				// e.g. a maximum of 7 gives 8; reading it inside the write transaction keeps read
				// and insert together.
				Number maxId = realm.where(LocalDOShipment.class).max("cid");
				localShipment.setCid(maxId == null ? 1 : maxId.intValue() + 1);
				Log.d("LOG", "Processing realm.copyToRealm()");
				realm.copyToRealm(localShipment);
				cid.cid = localShipment.getCid();
			}
		});

		// The anonymous transaction cannot assign a local variable, so the new cid comes back
		// through the holder.
		return cid.cid;
	}

	/**
	 * Inserts only when no row of this shipment, pallet code and box code already holds the item
	 * code, or the barcode when the item code is empty. On a match nothing is written and it
	 * returns 0, and callers still add their list row with realm id 0.
	 */
	private int saveToLocal(int itemId, String shipmentCode, String boxCode, String itemCode,
	                        String itemName, String itemBarCode, int itemQty, int scannedQty, int deltaQty, final boolean isNonItem,
	                        final int palletId, final String palletCode, final boolean isItemUnit) {
		Realm realm = Realm.getDefaultInstance();
		final RealmResults<LocalDOShipment> localDOShipmentRealmResults = (itemCode != null && !itemCode.equals(""))

				? realm.where(LocalDOShipment.class)
				.equalTo("do_shipment_code", shipmentCode)
				.equalTo("palletCode", palletCode)
				.equalTo("boxCode", boxCode)
				.equalTo("itemCode", itemCode)
				.findAll()

				:

				realm.where(LocalDOShipment.class)
						.equalTo("do_shipment_code", shipmentCode)
						.equalTo("palletCode", palletCode)
						.equalTo("boxCode", boxCode)
						.equalTo("itemBarcode", itemBarCode)
						.findAll();

		final int finalItemId = itemId;
		final String finalShipmentCode = shipmentCode;
		final String finalBoxCode = boxCode;
		final String finalItemBarCode = itemBarCode;
		final String finalItemCode = itemCode;
		final String finalItemName = itemName;
		final int finalItemQty = itemQty;
		final int finalScannedQty = scannedQty;
		final int finalDeltaQty = deltaQty;
		final CiDHolder cid = new CiDHolder();

		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {

				//The value should be saved if only it has not been saved before
				if (localDOShipmentRealmResults.size() == 0) {
					LocalDOShipment localShipment = new LocalDOShipment(
							finalShipmentCode,
							finalItemId,
							finalBoxCode,
							finalItemCode,
							finalItemBarCode,
							finalItemName,
							finalItemQty,
							finalScannedQty,
							finalDeltaQty,
							isNonItem,
							palletId,
							palletCode,
							isItemUnit
					);
					// Same cid scheme as saveKoliToLocal: maximum plus one, or 1 for an empty
					// table.
					Number maxId = realm.where(LocalDOShipment.class).max("cid");
					localShipment.setCid(maxId == null ? 1 : maxId.intValue() + 1);
					realm.copyToRealm(localShipment);
					cid.cid = localShipment.getCid();
				}
				System.out.println("+VAR Save local : " + localDOShipmentRealmResults.size());
			}
		});
		// Stays 0 when the match check skipped the insert, since the holder's int starts at 0.
		return cid.cid;
	}

	private void clearLocalCache() {
		// Deletes every stored row of this shipment, across all pallets, then empties the
		// in-memory list so both sides agree.
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.where(LocalDOShipment.class)
				.equalTo("do_shipment_code", shipmentCode)
				.findAll()
				.deleteAllFromRealm();
		realm.commitTransaction();
		realm.close();
		rowPackingList.clear();
		listPackingAdapter.notifyDataSetChanged();
	}

	/**
	 * Mutable box that lets anonymous Realm transactions hand the new cid back to their caller.
	 */
	private static class CiDHolder {
		public int cid;
	}

	private void updateItemCodeToLocal(int realmId, final String itemCode, final String itemName, final int scannedQty, final int deltaQty) {

		Realm realm = Realm.getDefaultInstance();
		final LocalDOShipment localDOShipment = realm.where(LocalDOShipment.class)
				.equalTo("do_shipment_code", shipmentCode)
				.equalTo("itemCode", itemCode)
				.equalTo("cid", realmId)
				.findFirst();

		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				localDOShipment.setItemName(itemName);
				localDOShipment.setScanned_qty(scannedQty);
				localDOShipment.setDelta_qty(deltaQty);
				// The caller has already changed the RowPacking, so this redraw shows the new
				// values.
				listPackingAdapter.notifyDataSetChanged();
			}
		});

		realm.close();
	}


	/**
	 * Same as updateItemCodeToLocal, but the stored row is matched by barcode instead of item
	 * code.
	 */
	private void updateItemBarcodeToLocal(int realmId, final String itemBarcode, final String itemName, final int scannedQty, final int deltaQty) {
		System.out.println("SCANNED : " + scannedQty);
		System.out.println("DELTA : " + deltaQty);

		Realm realm = Realm.getDefaultInstance();
		final LocalDOShipment localDOShipment = realm
				.where(LocalDOShipment.class)
				.equalTo("do_shipment_code", shipmentCode)
				.equalTo("itemBarcode", itemBarcode)
				.equalTo("cid", realmId)
				.findFirst();
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				localDOShipment.setItemName(itemName);
				localDOShipment.setScanned_qty(scannedQty);
				localDOShipment.setDelta_qty(deltaQty);
				listPackingAdapter.notifyDataSetChanged();
			}
		});

		realm.close();
	}


	private void deleteFromLocal(int cidToDelete, String code, String type) {
		// Maps the type label to a field name: "itemCode", "itemBarCode" and "boxCode" (any case)
		// choose their field, and any other label gives an empty field name.
		Realm realm = Realm.getDefaultInstance();
		String realmEqualTo = "itemCode";
		if (type.equalsIgnoreCase("itemCode"))
			realmEqualTo = "itemCode";
		else if (type.equalsIgnoreCase("itemBarCode"))
			realmEqualTo = "itemBarcode";
		else if (type.equalsIgnoreCase("boxCode"))
			realmEqualTo = "boxCode";
		else realmEqualTo = "";

		// The first lookup also requires an empty pallet code; if it finds nothing, the
		// transaction retries by barcode and cid without the pallet filter, and deletes nothing if
		// that also misses.
		final LocalDOShipment localDOShipment = realm.where(LocalDOShipment.class)
				.equalTo("do_shipment_code", shipmentCode)
				.equalTo(realmEqualTo, code)
				.equalTo("palletCode", "")
				.equalTo("cid", cidToDelete)
				.findFirst();

		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				if (localDOShipment == null) {
					LocalDOShipment localDOShipmentByBarcode = realm.where(LocalDOShipment.class)
							.equalTo("do_shipment_code", shipmentCode)
							.equalTo("itemBarcode", code)
							.equalTo("cid", cidToDelete)
							.findFirst();
					if (localDOShipmentByBarcode != null)
						localDOShipmentByBarcode.deleteFromRealm();
				} else {
					localDOShipment.deleteFromRealm();

				}
			}
		});

		realm.close();
	}

	private void playSoundNotification() {
		// Does nothing when the player could not be created; start runs on a new thread each call.
		if (mediaPLayer != null) {
			try {

				//Play the sound on a separate thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						mediaPLayer.start();
					}
				}).start();


			} catch (Exception e) {
				HyperLogHelper.d("LOG", "Play sound error: " + e.getMessage());
			}

		}

	}

	@OnClick(R.id.tv_list_item_label)
	void onClickLabelItem(View labelItem) {
		labelClickCounter++;
		if (labelClickCounter == 5) {
			labelClickCounter = 0;
			mdClearItems.show();
		}

	}

}
