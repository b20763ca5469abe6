/*
 * Presenter for the shipment screen. It fetches linked shipments, uploads proof-of-shipment
 * records queued in Realm, stores the linked transporter in preferences, and replaces the stored
 * variant list with the server's. Each request builds a ServiceApi through ServiceGenerator, runs
 * on a new thread and delivers results on the main thread, where they are passed to the attached
 * PengirimanView. All methods read the "accessToken" and "apps_version" preferences and share the
 * default Realm. The public methods call getView() before any attachment check, so a view must be
 * attached when they are invoked.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.ListVariantModel;
import com.alvavio.android.model.realm.ActualReceipt;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.model.realm.VariantDO;
import com.alvavio.android.mvp.ifc.PengirimanView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.RetrofitUtils;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PengirimanPresenter extends MvpBasePresenter<PengirimanView>
{
	public PengirimanPresenter()
	{
	}

	public void loadLinkedShipment(String accessToken, String from)
	{
		// from must be non-null because equals is called on it; the value "profile" suppresses the
		// spinner and is forwarded unchanged to the view so it can tell callers apart.
		if (!from.equals("profile"))
			getView().showProgress();

		ServiceApi apiService = ServiceGenerator.createService(ServiceApi.class);
		Observable<Response<ListShipmentModel>> observableShipment = apiService
				.loadLinkedShipment(accessToken, Prefs.getString("apps_version", ""), 1, 100)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());

		observableShipment.subscribe(new Observer<Response<ListShipmentModel>>()
		{
			@Override
			public void onSubscribe(Disposable d)
			{
			}

			@Override
			public void onNext(Response<ListShipmentModel> response)
			{
				// The view may detach while the request is in flight, so the callback returns
				// without touching it; onComplete repeats the same check.
				if (!isViewAttached())
					return;
				getView().hideProgress();
				// This default text is sent only on success; on failure it is replaced by the
				// first entry of a "Shipments" array in the error body when present, so
				// {"Shipments":["x"]} yields "x".
				String message = "Sinkronisasi shipment berhasil!";
				if (response.isSuccessful())
				{
					ListShipmentModel shipmentModel = response.body();

					// A successful reply with an empty body gives the view no callback at all,
					// only the hidden spinner.
					if (shipmentModel != null)
					{
						getView().syncShipmentMessage(shipmentModel.getRecords(), message, from);
						System.out.println("RECORD : " + shipmentModel.getRecords());
					}

				}
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject(response.errorBody().string());
						if (jsonObject.has("Shipments"))
						{
							message = jsonObject.getJSONArray("Shipments").get(0).toString();
						}

						// The failure branch passes 0 in the slot that the success branch fills
						// with getRecords().
						getView().syncShipmentMessage(0, message, from);
					}
					catch (IOException | JSONException e)
					{
						// An error body that is not JSON ends here and the view gets no message,
						// although its progress was already hidden.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable e)
			{
				// A transport failure only hides progress; the view is not told the sync failed.
				if (isViewAttached())
				{
					getView().hideProgress();
				}
			}

			@Override
			public void onComplete()
			{
				if (isViewAttached())
					getView().hideProgress();
			}
		});


	}

	/**
	 * Builds one multipart upload per queued PendingProofShipment, sends them together with zip,
	 * and then handles the replies in queue order inside a single callback.
	 */
	public void syncPendingShipment()
	{
		// This instance is used again later inside the zip callback to write ActualReceipt rows
		// and delete the queued records.
		Realm realm = Realm.getDefaultInstance();
		// Unmanaged copies, so deleting processed records does not shift the indexes that pair them
		// with the replies.
		List<PendingProofShipment> listPendingShipment = realm.copyFromRealm(realm.where(PendingProofShipment.class).findAll());
		List<Observable<Response<ResponseBody>>> observables = new ArrayList<>();
		ServiceApi apiService = ServiceGenerator.createService(ServiceApi.class);
		getView().showProgress();

		// An empty queue returns here, so zip is always given at least one upload.
		if (listPendingShipment.size() == 0)
		{
			getView().showToastLong("Currently no pending proof shipment.");
			getView().hideProgress();
			return;
		}
		else
		{
			getView().showToastLong("We have " + listPendingShipment.size() + " pending proof shipment.");
		}

		for (int i = 0; i < listPendingShipment.size(); i++)
		{
			PendingProofShipment pendingProofShipment = listPendingShipment.get(i);

			File photoShipment = new File(pendingProofShipment.getFile1Location());
			File fromSign = new File(pendingProofShipment.getFile2Location());
			File toSign = new File(pendingProofShipment.getFile3Location());

			String apiToken = Prefs.getString("accessToken", "");
			String appVersion = Prefs.getString("apps_version", "");

			RequestBody shipmentId = MultipartBody.create(MultipartBody.FORM, String.valueOf(pendingProofShipment.getShipmentId()));
			RequestBody transporterId = MultipartBody.create(MultipartBody.FORM, String.valueOf(pendingProofShipment.getTransporterId()));
			// A driver id of 0 is sent as an empty form value rather than "0".
			RequestBody driverId = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getDriverId() == 0 ? "" : String.valueOf(pendingProofShipment.getDriverId()));
			RequestBody mode = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getMode());
			MultipartBody.Part photo = MultipartBody.Part.createFormData("Pkg[photo]", photoShipment.getName(), RequestBody.create(MediaType.parse("image/*"), photoShipment));
			RequestBody sender = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getFromName());
			RequestBody senderPhone = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getFromPhone());
			MultipartBody.Part senderSignature = MultipartBody.Part.createFormData("Pkg[signature1]", fromSign.getName(), RequestBody.create(MediaType.parse("image/*"), fromSign));
			RequestBody recipient = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getToName());
			RequestBody recipientPhone = MultipartBody.create(MultipartBody.FORM, pendingProofShipment.getToPhone());
			MultipartBody.Part recipientSignature = MultipartBody.Part.createFormData("Pkg[signature2]", toSign.getName(), RequestBody.create(MediaType.parse("image/*"), toSign));
			RequestBody latitude = MultipartBody.create(MultipartBody.FORM, String.valueOf(pendingProofShipment.getLatitude()));
			RequestBody longitude = MultipartBody.create(MultipartBody.FORM, String.valueOf(pendingProofShipment.getLongitude()));
			RequestBody accuracy = MultipartBody.create(MultipartBody.FORM, String.valueOf(pendingProofShipment.getAccuracy()));

			// The four per-item lists of the record become field maps grouped under "Details", one
			// map each for pallet id, item id, description and quantity.
			Map<String, Integer> palletIds = RetrofitUtils.buildParameterFieldInteger(
					pendingProofShipment.getPallets(), "Details", "palletId");
			Map<String, Integer> itemIds = RetrofitUtils.buildParameterFieldInteger(
					pendingProofShipment.getItemIDs(), "Details", "itemId");
			Map<String, String> descriptions = RetrofitUtils.buildParameterFieldString(
					pendingProofShipment.getDescriptions(), "Details", "description");
			Map<String, Integer> qtys = RetrofitUtils.buildParameterFieldInteger(
					pendingProofShipment.getQTYs(), "Details", "qty");


			// The returned Observable is cold, so nothing is sent until zip subscribes to all of
			// them below.
			Observable<Response<ResponseBody>> observableShipment = apiService.loadShipmentToTransport(
					apiToken, appVersion, shipmentId, transporterId, driverId, mode, photo,
					sender, senderPhone, senderSignature, recipient, recipientPhone, recipientSignature,
					latitude, longitude, accuracy, palletIds, itemIds, descriptions, qtys)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread());

			observables.add(observableShipment);
		}

		// zip waits for one reply from every upload and calls apply once with the replies in list
		// order. If any upload fails at the transport level, apply never runs, no queued record is
		// removed, and only the error consumer fires.
		Observable.zip(observables, new Function<Object[], Object>()
		{
			@Override
			public Object apply(Object[] objects) throws Exception
			{
				ArrayList<Response<ResponseBody>> pendingProof = new ArrayList<>();
				Log.d("LOG", "Apply length: " + objects.length);
				// Each response belongs to the pending shipment at the same index
				for (int i = 0; i < objects.length; i++)
				{
					// Every reply is collected, successful or not, but the list is only used to
					// trigger the success consumer.
					pendingProof.add((Response<ResponseBody>) objects[i]);

					final PendingProofShipment pps = listPendingShipment.get(i);
					if (!((Response<ResponseBody>) objects[i]).isSuccessful())
						continue;
					try {
						JSONObject jsonObject = new JSONObject(((Response<ResponseBody>)objects[i]).
								body().string());

						Log.d("LOG", "Response: " + jsonObject.toString());

						// A successful reply must look like {"Shipment":{"id":…,"code":…}}; a
						// missing key throws JSONException, which is caught below.
						JSONObject shipment = jsonObject.getJSONObject("Shipment");
						final int shipmentId = shipment.getInt("id");
						final String shipmentCode = shipment.getString("code");

						// Mode "pod", matched case-insensitively, also stores an ActualReceipt
						// built from the server's id and code, with the record's origin and
						// destination repeated in three pairs and false. Every mode deletes the
						// local shipment rows that carry that code.
						if (pps.getMode().equalsIgnoreCase("pod"))
						{
							Log.d("LOG", "Saving Actual Receipt for shipment: " + pps.getShipmentId());
							realm.executeTransaction(new Realm.Transaction() {
								@Override
								public void execute(Realm bgRealm) {
									Log.d("LOG", "Inside realm to save AR: " + shipmentCode);
									bgRealm.copyToRealm(new ActualReceipt(shipmentId,
											shipmentCode, pps.getOrigin(), pps.getDestination(), pps.getOrigin(),
											pps.getDestination(), pps.getOrigin(), pps.getDestination(), false));
								}
							});
							deleteFromLocal(shipmentCode);
						}
						else
						{
							deleteFromLocal(shipmentCode);
						}

						// Removing the pending record last means a shipment whose upload was refused
						// or whose response could not be parsed stays queued and is uploaded again
						// on the next sync.
						realm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm bgRealm) {
								// The queued record is found by the id the server returned, not by
								// pps.getShipmentId(), so it is removed only when the two match.
								PendingProofShipment proofShipment = bgRealm.where(PendingProofShipment.class).
										equalTo("shipmentId", shipmentId).findFirst();
								proofShipment.deleteFromRealm();
							}
						});


					} catch (IOException | JSONException e) {
						e.printStackTrace();
					}
				}
				return pendingProof;
			}
		}).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				// The view is told the sync finished even when some uploads were refused or
				// skipped and remain queued.
				if (!isViewAttached())
					return;
				getView().hideProgress();
				getView().onFinishSyncPendingShipment();

			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				// The error is only logged, and the view receives no finish callback.
				if (isViewAttached())
					getView().hideProgress();
				Log.d("LOG-CONSUMER", "Throwing: " + throwable.getMessage());
			}
		});


	}

	/**
	 * Opens and closes its own Realm instance, separate from the caller's, and deletes every
	 * LocalDOShipment whose do_shipment_code matches; no match commits an empty transaction.
	 */
	private void deleteFromLocal(String shipmentCode)
	{
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LocalDOShipment> results = realm.where(LocalDOShipment.class).equalTo("do_shipment_code", shipmentCode).findAll();

		realm.beginTransaction();
		results.deleteAllFromRealm();
		realm.commitTransaction();
		realm.close();
	}

	/**
	 * Copies the server's Transporter id, code and containerCode into the preferences
	 * linkedTransporterId, vehicleNumber and containerCode, then reports whether that happened.
	 */
	public void refreshTransporter()
	{
		getView().showProgress();
		ServiceApi apiService = ServiceGenerator.createService(ServiceApi.class);
		Observable<Response<ResponseBody>> observableLoadTransporter = apiService.refreshTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", "")).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());

		observableLoadTransporter.subscribe(new Observer<Response<ResponseBody>>()
		{
			// Reassigned on every reply, so it always holds the most recently parsed body.
			JSONObject jsonObject;

			@Override
			public void onSubscribe(Disposable d)
			{
			}

			@Override
			public void onNext(Response<ResponseBody> response)
			{
				if (response.isSuccessful())
				{
					try
					{
						jsonObject = new JSONObject(response.body().string());
						boolean success = false;
						// An absent or JSON-null Transporter leaves the preferences untouched and
						// reports false. If, for example, id is present but code is missing,
						// linkedTransporterId is already written when the exception skips the view
						// callback.
						if (jsonObject.has("Transporter") && !jsonObject.isNull("Transporter"))
						{

							Prefs.putString("linkedTransporterId", jsonObject.getJSONObject("Transporter").getString("id"));
							Prefs.putString("vehicleNumber", jsonObject.getJSONObject("Transporter").getString("code"));
							Prefs.putString("containerCode", jsonObject.getJSONObject("Transporter").getString("containerCode"));
							success = true;
						}

						if (isViewAttached())
							getView().onLinkTransporterMessage(success);

					}
					catch (IOException | JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						// The error body is parsed but its content is unused; a non-JSON body
						// skips the false callback.
						jsonObject = new JSONObject(response.errorBody().string());
						if (isViewAttached())
							getView().onLinkTransporterMessage(false);
					}
					catch (IOException | JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable e)
			{
				if (isViewAttached())
				{
					getView().hideProgress();
				}
			}

			@Override
			public void onComplete()
			{
				if (isViewAttached())
				{
					getView().hideProgress();
				}
			}
		});

	}

	/**
	 * Uses the stored access token, so the caller supplies only the from tag.
	 */
	public void syncVariant(String from)
	{
//        get data from API; the stored variants are replaced once it arrives
		loadListVariant(Prefs.getString("accessToken", ""), from);

	}

	private void loadListVariant(String accessToken, String from)
	{
		if (!from.equals("profile"))
			getView().showProgress();
		ServiceApi apiService = ServiceGenerator.createService(ServiceApi.class);
		Observable<Response<ListVariantModel>> listVariantObservable = apiService.loadListVariant(accessToken, Prefs.getString("apps_version", "")).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());

		listVariantObservable.subscribe(new Observer<Response<ListVariantModel>>()
		{
			@Override
			public void onSubscribe(Disposable d)
			{
			}

			@Override
			public void onNext(Response<ListVariantModel> listVariantModelResponse)
			{
				if (listVariantModelResponse.isSuccessful())
				{
					ListVariantModel listVariantModel = listVariantModelResponse.body();
					if (listVariantModel != null)
					{
						// clear all stored variants, now that the new list has arrived
						Realm realm = Realm.getDefaultInstance();
						// The delete and the inserts share one transaction, so readers see either
						// the old list or the new one; an empty server list leaves the table
						// empty.
						realm.beginTransaction();
						realm.where(VariantDO.class).findAll().deleteAllFromRealm();
						if (listVariantModel.getVariants().size() != 0)
						{
							for (int i = 0; i < listVariantModel.getVariants().size(); i++)
							{
								VariantDO variantDO = new VariantDO(listVariantModel.getVariants().get(i).getId(), listVariantModel.getVariants().get(i).getCode()
										, listVariantModel.getVariants().get(i).getName(), listVariantModel.getVariants().get(i).getBarcode());
								// copyToRealmOrUpdate means entries with the same primary key
								// collapse into the last one in the response.
								realm.copyToRealmOrUpdate(variantDO);
							}
						}
						realm.commitTransaction();
						realm.close();
					}
					// The success message is sent even when the body was null and nothing was
					// replaced.
					if (isViewAttached())
						getView().syncMessage("Sinkronisasi variant berhasil!", from);
				}
				else if (isViewAttached())
					getView().syncMessage("Gagal sinkronisasi, coba lagi!", from);

			}

			@Override
			public void onError(Throwable e)
			{
				if (isViewAttached())
				{
					getView().hideProgress();
				}
			}

			@Override
			public void onComplete()
			{
				if (isViewAttached())
				{
					getView().hideProgress();
				}
			}
		});
	}

	/**
	 * Nothing is released here; in-flight requests rely on the isViewAttached checks in their
	 * callbacks.
	 */
	public void onDestroy()
	{
	}
}
